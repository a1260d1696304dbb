/*
 * Shows the users related to one treasure-list entry as a grid of avatars and nicknames, loading
 * each avatar from the image base URL plus the user's headUrl through Volley. Users whose status
 * is 1 get a menu button; clicking it removes that user from the list and reports the removal,
 * with this adapter's newsId, to the UserRemovedListener. The user list is the one held by the row
 * data and is changed in place.
 */
package com.solrodor.hunter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.vo.UserInfo;

import java.util.List;

public class UserGridAdapter extends BaseAdapter {

    private BaseActivity activity;

    private ImageLoader imageLoader;

    /**
     * Read once at construction; every avatar URL is this prefix followed by the user's headUrl.
     */
    private String imageBaseUrl;

    /**
     * Package-visible so the menu click can report which entry the user was removed from.
     */
    String newsId;

    /**
     * Not copied; UserMenuClickListener removes from this list directly.
     */
    List<UserInfo> users;

    /**
     * Must be set before a menu button is clicked, because the click calls it without a null
     * check.
     */
    UserRemovedListener listener;

    public UserGridAdapter(BaseActivity activity, String newsId, List<UserInfo> users, ImageLoader imageLoader) {
        this.activity = activity;
        this.users = users;
        this.imageLoader = imageLoader;
        this.newsId = newsId;
        imageBaseUrl = PathConfig.UrlConfig.getImageBaseUrl(activity);
    }

    public void setListener(UserRemovedListener listener) {
        this.listener = listener;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        return users != null ? users.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        UserViewHolder holder;
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.seek_treasure_list_manage_item, null);
            holder.photo = (NetworkImageView)convertView.findViewById(R.id.photo_image_view);
            holder.nameText = (TextView)convertView.findViewById(R.id.name_text_view);
            holder.menuButton = (Button)convertView.findViewById(R.id.menu_button);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder)convertView.getTag();
        }

        UserInfo user = users.get(position);

        // The placeholder is set before the URL so it shows while loading and replaces a recycled
        // cell's old image.
        holder.photo.setDefaultImageResId(R.drawable.img_photo);
        holder.photo.setImageUrl(imageBaseUrl + user.headUrl, imageLoader);

        // Visibility is set on every bind so recycled cells drop the button; the click listener is
        // rebuilt with the current position each time.
        if (user.status == 1) {
            holder.menuButton.setVisibility(View.VISIBLE);
            holder.menuButton.setOnClickListener(new UserMenuClickListener(this, position));
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }
        
        holder.nameText.setText(user.nickName);
        
        return convertView;
    }

    private static class UserViewHolder {

        NetworkImageView photo;

        TextView nameText;

        Button menuButton;
    }
    
    public interface UserRemovedListener {
        
        void onUserRemoved(String newsId, UserInfo user);
    }

}
