/*
 * Fills a list view with one text row per item, showing each item's codeName. Row views are
 * recycled through a holder kept as the view's tag, and setItems swaps the whole list and triggers
 * a redraw.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.List;

public class SimplePairAdapter<T extends SimplePair> extends BaseAdapter {

    private Context context;

    private List<T> items;

    public SimplePairAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public SimplePairAdapter(Context context, List<T> items, ImageLoader imageLoader) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows and getItem and getView
        // are not reached.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so the same item gets a new id when setItems reorders or
        // replaces the list.
        return i;
    }
    
    public List<T> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show up on the next
     * refresh.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SimplePairViewHolder holder;
        // A null view means there is nothing to recycle: inflate a row and cache its text view;
        // otherwise reuse the holder stored in the tag.
        if (view == null) {
            holder = new SimplePairViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.simple_list_view_item, null);
            holder.text = (TextView) view.findViewById(R.id.content_text_view);
            view.setTag(holder);
        } else {
            holder = (SimplePairViewHolder) view.getTag();
        }
        
        T item = items.get(i);
        holder.text.setText(item.codeName);

        return view;
    }

    /**
     * Holds the row's text view so each bind skips a findViewById lookup.
     */
    static class SimplePairViewHolder {

        public TextView text;

    }

}
