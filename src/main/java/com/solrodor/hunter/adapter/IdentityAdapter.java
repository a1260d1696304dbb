/*
 * Lists user tags for choosing an identity, showing each tag's description in the single text view
 * of each row. Rows are inflated from the identity chooser layout once and then reused, with the
 * text view cached in a holder stored in the view's tag.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserTag;

import java.util.List;

public class IdentityAdapter extends BaseAdapter {

    private Context context;
    private List<UserTag> tags;

    public IdentityAdapter(Context context, List<UserTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null tag list shows no rows.
        return this.tags != null ? this.tags.size() : 0;
    }

    @Override
    public Object getItem(int postion) {
        return this.tags.get(postion);
    }

    @Override
    public long getItemId(int arg0) {
        // All rows share the id 0.
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is assumed to carry the holder that was set when it was inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.identity_chooser_item, null);
            holder.tagText = (TextView) view.findViewById(R.id.identity_chooser_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        UserTag tag = this.tags.get(postion);
        holder.tagText.setText(tag.getTagDesc());
        return view;
    }

    class ViewHolder {

        TextView tagText;

    }

}
