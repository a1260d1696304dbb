/*
 * Binds found users to rows that show an avatar, account name, nickname and sex icon, with a
 * letter header above the first row of each letter group. A user's group is the upper-cased first
 * character of their spell name, and an empty name counts as '#'. getView writes '#' back into
 * empty spell names, while sectionOf applies the same rule without changing the data.
 * getPositionForSection maps a section index to a row position, and getSections and
 * getSectionForPosition return fixed values.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;
import java.util.Locale;

public class FindUserAdapter2 extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<FindUser> users;
    private ImageLoader imageLoader;
    private String imageBaseUrl;

    public FindUserAdapter2(Context context, List<FindUser> users) {
        // The context must be a BaseActivity, or the cast throws ClassCastException when the
        // adapter is built.
        imageLoader = ImageLoaderFactory.getInstance((BaseActivity) context).getImageLoader();
        imageBaseUrl = UrlConfig.getImageBaseUrl(context);
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return null != users ? users.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.index_find_list_view_item, null);
            holder.photoView = (NetworkImageView) view.findViewById(R.id.iv_find_list_item_photo);
            holder.sexView = (ImageView) view.findViewById(R.id.iv_find_list_item_sex);
            holder.nameView = (TextView) view.findViewById(R.id.tv_find_list_item_name);
            holder.accountView = (TextView) view.findViewById(R.id.tv_find_list_item_account);
            holder.indexView = (TextView) view.findViewById(R.id.alphabet_index);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FindUser user = users.get(i);
        // The user object itself is changed here, so once a row has been bound its empty spell
        // name stays "#".
        if (TextUtils.isEmpty(user.getSpellName())) {
            user.setSpellName("#");
        }
        // Upper-casing uses the device's default locale, e.g. "zhang" gives 'Z'.
        char sectionForPosition = user.getSpellName().toUpperCase(Locale.getDefault()).charAt(0);
        // The first row always shows its header, since there is no previous row to compare with.
        if (i == 0) {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(String.valueOf(sectionForPosition));
        } else {
            // A header shows only when this row's letter differs from the previous row's, so the
            // list must already be sorted by spell name. The previous row's letter falls back to
            // "#" even if it has not been bound yet.
            char lastSectionForPosition = sectionOf((FindUser) getItem(i - 1));
            if (lastSectionForPosition == sectionForPosition) {
                holder.indexView.setVisibility(View.GONE);
            } else {
                holder.indexView.setVisibility(View.VISIBLE);
                holder.indexView.setText(String.valueOf(sectionForPosition));
            }
        }
        // The avatar URL is the image base URL with the user's relative head path appended.
        holder.photoView.setImageUrl(imageBaseUrl + user.getHeadUrl(), imageLoader);
        holder.accountView.setText(user.getUserName());
        holder.nameView.setText(user.getNickName());
        // Any user for whom isMan is false gets the female icon.
        if (user.isMan()) {
            holder.sexView.setImageResource(R.drawable.mark_man_small);
        } else {
            holder.sexView.setImageResource(R.drawable.mark_female_small);
        }
        return view;

    }

    class ViewHolder {
        NetworkImageView photoView;
        ImageView sexView;
        TextView nameView;
        TextView accountView;
        TextView indexView;
    }

    /**
     * Appends to the current list, which must then be mutable; if no list is held yet, the given
     * list is adopted as it is. Nothing is notified here, so rows refresh only once the list is
     * told its data changed.
     */
    public void addUsers(List<FindUser> list) {
        if (users != null) {
            users.addAll(list);
        } else {
            users = list;
        }
    }

    @Override
    public Object[] getSections() {
        // There are no section objects; only the index mapping below is used.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Sections 0 and 1 map straight to the same position. Index 28 looks for '#'; any other
        // index maps to a character code by adding 63, so index 2 looks for 'A' (65).
        switch (sectionIndex) {
            case 0:
            case 1:
                return sectionIndex;
            default:
                // With the offset above, index 27 looks for 'Z' (90).
                int letter = sectionIndex == 28 ? '#' : sectionIndex + 63;
                for (int i = 0; i < getCount(); i++) {
                    // Rows never bound by getView may still hold an empty spell name; they are
                    // treated as "#" here.
                    char sectionForPosition = sectionOf((FindUser) getItem(i));
                    if (sectionForPosition == letter) {
                        // The result is one past the first matching row, e.g. a first 'A' at row 4
                        // gives 5. When no row matches, the method returns -1.
                        return i + 1;
                    }
                }
                return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    /**
     * Gives the same letter getView uses, but reads the spell name without writing "#" back.
     */
    private char sectionOf(FindUser user) {
        String spellName = user.getSpellName();
        return TextUtils.isEmpty(spellName) ? '#' : spellName.toUpperCase(Locale.getDefault()).charAt(0);
    }
}
