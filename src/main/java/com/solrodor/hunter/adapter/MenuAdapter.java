/*
 * Supplies rows for a vertical menu, each pairing an icon resource with a description text taken
 * from a MenuItem. Row views are inflated once with the inflater created in the constructor and
 * then reused through a holder kept in the view's tag.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;

import java.util.List;

/**
 * 垂直菜单的菜单适配器
 *
 */
public class MenuAdapter extends BaseAdapter {

	/**
	 * Plain data for one menu row: a drawable resource id and the text shown beside it.
	 */
	public static class MenuItem {
		public int iconRes;
		public String description;
	}

	private Context context;
	private List<MenuItem> items;
	private LayoutInflater inflater;

	public MenuAdapter(Context context, List<MenuItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The item list must be non-null, since its size is read directly.
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// The position doubles as both the item and its id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = this.inflater.inflate(R.layout.vertical_menu_item, null);

			holder.iconView = (ImageView) view.findViewById(R.id.menu_icon_image_view);
			holder.descriptionView = (TextView) view.findViewById(R.id.menu_description_text_view);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		MenuItem menuItem = this.items.get(position);

		holder.iconView.setImageResource(menuItem.iconRes);
		holder.descriptionView.setText(menuItem.description);

		return view;
	}

	class ViewHolder {
		ImageView iconView;
		TextView descriptionView;
	}
}
