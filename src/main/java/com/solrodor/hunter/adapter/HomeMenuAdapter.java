/*
 * Feeds a grid of five home menu entries, built once in the constructor from two parallel arrays
 * of string resource names and selector icons. Titles are resolved by name through ResourceUtils.
 * The second entry shows a red badge with the unread count, which is fixed when the adapter is
 * created.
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
import com.solrodor.hunter.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends BaseAdapter {
    private Context context;
    private List<MenuItem> items;
    private int unreadCount;
    /**
     * Resource names, looked up at runtime by ResourceUtils.getString. Entries pair with menuIcons
     * by index, so both arrays must keep the same order and length.
     */
    private final String[] menuKeys = {"menu_home", "menu_chat_message", "menu_my_attention", "menu_find_ta", "menu_setting"};
    private final int[] menuIcons = {R.drawable.selector_menu_home, R.drawable.selector_menu_chat_message, R.drawable.selector_menu_my_attention, R.drawable.selector_menu_find, R.drawable.selector_menu_setting};

    public HomeMenuAdapter(Context context, int unreadCount) {
        this.context = context;
        items = new ArrayList<>();
        this.unreadCount = unreadCount;
        // The loop follows menuKeys, so a shorter menuIcons array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0, n = menuKeys.length; i < n; i++) {
            MenuItem item = new MenuItem();
            item.title = ResourceUtils.getString(context, menuKeys[i]);
            item.iconRes = menuIcons[i];
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MenuViewHolder holder;
        if (null == view) {
            holder = new MenuViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.grid_home_menu_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.menu_icon_image_view);
            holder.nameView = (TextView) view.findViewById(R.id.menu_name_text_view);
            holder.redPointView = (TextView) view.findViewById(R.id.red_point_text_view);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }
        // Only position 1, the chat message entry, can show the badge. Because the count is set in
        // the constructor, a new count needs a new adapter.
        if (unreadCount > 0 && i == 1) {
            holder.redPointView.setVisibility(View.VISIBLE);
            // Counts above 99 are capped for display, e.g. 150 shows "99" and 42 shows "42".
            if (unreadCount > 99) {
                holder.redPointView.setText("99");
            } else {
                holder.redPointView.setText(String.valueOf(unreadCount));
            }
        } else {
            // Hiding is needed because a recycled view may still show an earlier badge.
            holder.redPointView.setVisibility(View.GONE);
        }
        MenuItem item = (MenuItem) getItem(i);
        holder.iconView.setImageResource(item.iconRes);
        holder.nameView.setText(item.title);
        return view;
    }

    static class MenuItem {
        public int iconRes;
        public String title;
    }

    static class MenuViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView redPointView;
    }
}
