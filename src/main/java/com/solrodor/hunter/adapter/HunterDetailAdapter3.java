/*
 * Adapts a list of HunterDetail entries to rows showing the poster's nickname, the entry content
 * and an empty location. Rows are reused: a row is inflated only when no convertView is offered.
 * The text views looked up for a new row travel with it in a ViewHolder stored as the row's tag.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.List;

public class HunterDetailAdapter3 extends BaseAdapter{

    private List<HunterDetail> hunterDetails;
    private Context context;
    
    /**
     * Keeps a row's text views so that a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        private TextView nickName;
        private TextView content;
        private TextView description;
        private TextView location;
    }
    
    public HunterDetailAdapter3(Context context, List<HunterDetail> hunterDetails) {
        this.context = context;
        this.hunterDetails = hunterDetails;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return hunterDetails != null ? hunterDetails.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return  hunterDetails.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return index;
    }
    
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the root's layout_ attributes are dropped and the list gives the
            // row default layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.hunter_publish_info_history_list_item, null);
            viewHolder.nickName = (TextView) convertView.findViewById(R.id.updateTimeTv);
            viewHolder.description = (TextView) convertView.findViewById(R.id.descritionTv);
            viewHolder.location = (TextView) convertView.findViewById(R.id.locationTv);
            convertView.setTag(viewHolder);
        }
        
        // Read back from the tag for both new and recycled rows, so the binding below is the same
        // in both cases.
        viewHolder = (ViewHolder) convertView.getTag();
        HunterDetail hunterDetail = hunterDetails.get(index);
        // The nickname comes from the entry's nested userInfo, and the content goes into the
        // description view.
        viewHolder.nickName.setText(hunterDetail.userInfo.nickName);
        viewHolder.description.setText(hunterDetail.content);
        viewHolder.location.setText(""); //简单的处理
        return convertView;
    }
}
