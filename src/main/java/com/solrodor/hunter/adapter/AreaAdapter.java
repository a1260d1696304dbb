/*
 * Supplies list rows that each show one AreaInfo's areaName in a single text view. getView
 * inflates area_adapter_item_view only when no recycled row is given, caches its TextView in an
 * AreaViewHolder stored as the view tag, and on reuse reads the holder back from the tag instead
 * of calling findViewById again.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.AreaInfo;

import java.util.List;

public class AreaAdapter extends BaseAdapter{
	private Context context;
	private List<AreaInfo> areas;
	
	public AreaAdapter(Context context, List<AreaInfo> areas){
		this.context = context;
		this.areas = areas;
	}
	
	@Override
	public int getCount() {
		// The list given to the constructor is read directly, so changes to it show after
		// notifyDataSetChanged; a null list makes this throw.
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder;
		if (convertView == null){
			holder = new AreaViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.area_adapter_item_view,null);
			holder.contentText = (TextView)convertView.findViewById(R.id.content_text_view);
			convertView.setTag(holder);
		}else{
			holder = (AreaViewHolder)convertView.getTag();
		}
		
		final AreaInfo area = areas.get(position);
		holder.contentText.setText(area.areaName);
		return convertView;
	}
	
	class AreaViewHolder{
		TextView contentText;
	}

}
