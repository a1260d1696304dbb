/*
 * Binds each treasure-list row: a picture count and a one-row grid of pictures sized to the
 * screen, the content text, a date cut from the time string, and a grid of related users.
 * Long-pressing a user sets every user in that row to status 1, which makes UserGridAdapter show
 * menu buttons, and installs a UserGridTouchListener that sets them back to 0 on a later quick
 * tap. The row's user list is shared with the user adapter and the listeners, so status changes
 * and removals change the list stored in the row data.
 */
package com.solrodor.hunter.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.TreasureListInfo;
import com.solrodor.hunter.entity.vo.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TreasureListAdapter extends BaseAdapter {

    /**
     * Package-visible because the click and touch listeners reach the activity and adapter through
     * it to start screens.
     */
    BaseActivity activity;

    private List<TreasureListInfo> treasureList;

    private ImageLoader imageLoader;

    /**
     * Gap in pixels between grid items, used in both the picture width sums and the user grid
     * height sum.
     */
    private int horizontalSpace;

    /**
     * Height in pixels of one user grid row.
     */
    private int largeItemSize;

    /**
     * Handed to every UserGridAdapter this adapter creates, so removals from any row reach the
     * same listener.
     */
    private UserGridAdapter.UserRemovedListener userActionListener;

    private Resources resources;

    public TreasureListAdapter(BaseActivity activity, List<TreasureListInfo> treasureList,
            UserGridAdapter.UserRemovedListener listener, ImageLoader imageLoader) {
        this.activity = activity;
        resources = this.activity.getResources();
        this.treasureList = treasureList;
        this.imageLoader = imageLoader;
        horizontalSpace = resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
        largeItemSize = resources.getDimensionPixelSize(R.dimen.image_grid_large_item_size);
        this.userActionListener = listener;
    }

    /**
     * Splits the screen width among fewer than four pictures with size+4 gaps; from four on it
     * always uses four columns and eight gaps. With width 1080 and gap 10: two pictures give
     * (1080-60)/2 = 510, four or more give (1080-80)/4 = 250. A size of 0 would divide by zero;
     * the caller only passes positive sizes.
     */
    private int computeItemWidth(int size) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        if (size < 4) {
            return (width - horizontalSpace * (size + 4)) / size;
        }
        return (width - horizontalSpace * 8) / 4;
    }

    /**
     * Copies into the existing list instead of replacing it; does nothing if that list is null,
     * and data must not be null or addAll throws.
     */
    public void replaceData(List<TreasureListInfo> data) {
        if (treasureList != null) {
            treasureList.clear();
            treasureList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return treasureList != null ? treasureList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return treasureList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TreasureViewHolder holder;
        // Inflate and cache the child views once per row view; recycled views come back with the
        // holder in their tag.
        if (convertView == null) {
            holder = new TreasureViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.seek_treasure_list_adapter_item, null);
            holder.numberPictureText = (TextView)convertView.findViewById(R.id.numberPictureTv);
            holder.timeText = (TextView)convertView.findViewById(R.id.timeTv);
            holder.contentText = (TextView)convertView.findViewById(R.id.newsContentTv);
            holder.pictureGrid = (GridView)convertView.findViewById(R.id.menu_grid_view);
            holder.menuLayout = (LinearLayout)convertView.findViewById(R.id.list_menu_layout);
            holder.tabLayout = (LinearLayout)convertView.findViewById(R.id.list_tab_layout);
            holder.userGrid = (GridView)convertView.findViewById(R.id.seek_treasure_list_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (TreasureViewHolder)convertView.getTag();
        }

        TreasureListInfo info = treasureList.get(i);
        
        List<ImageInfo> pictureList = info.getPictureUrls();
        // Each branch sets the visibility explicitly so a recycled row never keeps the previous
        // row's pictures.
        if (pictureList != null && pictureList.size() > 0) {
            String text = String.format(resources.getString(R.string.totalPictures), String.valueOf(pictureList.size()));
            holder.numberPictureText.setText(text);
            holder.numberPictureText.setVisibility(View.VISIBLE);
            holder.pictureGrid.setVisibility(View.VISIBLE);
            int itemWidth = computeItemWidth(pictureList.size());
            // Grid width is the item widths plus one gap between each pair: two pictures of 510
            // with gap 10 give 510*2 + 10 = 1030 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth * pictureList.size()
                + horizontalSpace * (pictureList.size() - 1), LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.pictureGrid.setLayoutParams(params);
            holder.pictureGrid.setColumnWidth(itemWidth);
            // One column per picture keeps all pictures on a single row.
            holder.pictureGrid.setNumColumns(pictureList.size());
            // A new picture adapter is built on every bind, sized to the computed item width.
            PictureAdapter adapter = new PictureAdapter(activity, pictureList, imageLoader, itemWidth);
            holder.pictureGrid.setAdapter(adapter);
        } else {
            holder.numberPictureText.setVisibility(View.GONE);
            holder.pictureGrid.setVisibility(View.GONE);
        }
        
        holder.contentText.setText(info.newsContent);
        
        String newsTime = info.newsTime;
        if (!TextUtils.isEmpty(newsTime)) {
            // Keeps only the first ten characters of the time. A shorter value is shown whole.
            // An empty time clears the recycled row's old text.
            if (newsTime.length() > 10) {
                newsTime = newsTime.substring(0, 10);
            }
            holder.timeText.setText(newsTime);
        } else {
            holder.timeText.setText("");
        }

        // Set even when the row has no pictures; the grid is hidden then, and the listener holds
        // the null or empty list.
        holder.pictureGrid.setOnItemClickListener(new PictureItemClickListener(this, pictureList));

        ArrayList<UserInfo> users = info.relevantUserInfos;
        if (users != null && users.size() > 0) {
            holder.tabLayout.setVisibility(View.VISIBLE);
            UserGridAdapter userAdapter = new UserGridAdapter(activity, info.newsId, users, imageLoader);
            userAdapter.setListener(userActionListener);
            // The height is set from the user count rather than left to the grid.
            setUserGridHeight(holder.userGrid, users.size());
            holder.userGrid.setAdapter(userAdapter);
            // A long press shows the menu buttons; a plain tap opens chat with that user.
            holder.userGrid.setOnItemLongClickListener(new UserItemLongClickListener(this, users, userAdapter, holder));
            holder.userGrid.setOnItemClickListener(new UserItemClickListener(this, users));
        } else {
            // Only the container is hidden; the grid keeps whatever adapter a previous binding
            // gave it.
            holder.tabLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
    
    /**
     * Called from the long-click listener; the touch listener removes itself once it ends menu
     * mode.
     */
    final void setUserGridTouchListener (TreasureViewHolder holder, ArrayList<UserInfo> users, UserGridAdapter userAdapter) {
        holder.userGrid.setOnTouchListener(new UserGridTouchListener(this, users, userAdapter, holder));
    }

    /**
     * Overwrites the status of every user in the list; UserGridAdapter shows the menu button only
     * for status 1. A null or empty list is left alone.
     */
    void setUsersStatus(ArrayList<UserInfo> users, int status) {
        if (users != null && users.size() > 0) {
            int count = users.size();
            for (int i = 0; i < count; i++) {
                UserInfo user = users.get(i);
                user.status = status;
            }
        }
    }

    /**
     * Rows are the user count divided by five, rounded up, with one gap between rows. Seven users
     * give 7/5 + 1 = 2 rows, so with item size 100 and gap 10 the height is 100*2 + 10*1 = 210.
     * Only called with at least one user; zero would give a negative height.
     */
    private void setUserGridHeight(GridView grid, int itemCount) {
        int row;
        if (itemCount % 5 == 0) {
            row = itemCount / 5;
        } else {
            row = itemCount / 5 + 1;
        }
        int height = largeItemSize * row + horizontalSpace * (row - 1);
        grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
    }

    /**
     * One per row view, stored in its tag; userGrid is package-visible so the touch listener can
     * detach itself from it.
     */
    static class TreasureViewHolder {

        private TextView numberPictureText;

        private TextView timeText;

        private TextView contentText;

        private GridView pictureGrid;

        private LinearLayout menuLayout;

        private LinearLayout tabLayout;

        GridView userGrid;

        private TreasureViewHolder() {}
    }

}
