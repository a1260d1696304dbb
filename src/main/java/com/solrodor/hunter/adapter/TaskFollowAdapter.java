/*
 * List adapter that renders TaskFollowList items as task rows. A row shows the poster's avatar,
 * name with a gender mark, location, shortened finish time, content, a one-row picture grid, and
 * chat, follow and apply buttons. Each bind attaches new listeners that capture the current task
 * and holder. The follow and apply listeners build requests whose callbacks change the holder's
 * text and the task's flags through the package-private resources and activity fields. Labels are
 * chosen from isAttention and isRequest on every bind, so the task flags are the state that
 * outlasts recycling.
 */
package com.solrodor.hunter.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.TaskFollowList;
import com.solrodor.hunter.entity.vo.UserInfo;

import java.util.List;

public class TaskFollowAdapter extends BaseAdapter {

    /**
     * Backing list refilled in place by updateList; a null list makes the adapter empty and
     * updateList do nothing.
     */
    private List<TaskFollowList> taskFollowList;
    private int itemSpace;
    private ImageLoader imageLoader;
    BaseActivity activity;
    /**
     * Package-private so the follow and apply callbacks can load button labels.
     */
    Resources resources;
    private String imageBaseUrl;

    public TaskFollowAdapter(BaseActivity activity, List<TaskFollowList> taskFollowList, ImageLoader imageLoader) {
        this.activity = activity;
        this.resources = this.activity.getResources();
        this.taskFollowList = taskFollowList;
        this.imageLoader = imageLoader;
        // Pixel gap between pictures, used both in computeImageWidth and in the grid width sum.
        this.itemSpace = this.resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
        this.imageBaseUrl = ((UrlConfig) null).getImageBaseUrl(this.activity);
    }

    /**
     * Replaces the contents of the held list, not the reference, and then redraws. The argument
     * must be non-null for addAll.
     */
    public void updateList(List<TaskFollowList> taskFollowListData) {
        if (taskFollowList != null) {
            this.taskFollowList.clear();
            this.taskFollowList.addAll(taskFollowListData);
            TaskFollowAdapter.this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return (taskFollowList != null) ? taskFollowList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return taskFollowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_activity_list_taskinfo_item, null);
            viewHolder.avatarImage = (NetworkImageView) convertView.findViewById(R.id.no_login_image_view);
            viewHolder.nickNameText = (TextView) convertView.findViewById(R.id.nickNameTv);
            viewHolder.locationText = (TextView) convertView.findViewById(R.id.locationTv);
            viewHolder.pictureCountText = (TextView) convertView.findViewById(R.id.numberPictureTv);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeTv);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.newsContentTv);
            viewHolder.pictureGrid = (GridView) convertView.findViewById(R.id.menu_grid_view);
            viewHolder.chattingText = (TextView) convertView.findViewById(R.id.chattingTv);
            viewHolder.attentionText = (TextView) convertView.findViewById(R.id.attentioningTv);
            viewHolder.applyText = (TextView) convertView.findViewById(R.id.applyTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TaskFollowList taskFollow = taskFollowList.get(position);
        // Each task must carry a userInfo, since its name, location, avatar and gender are read
        // below without a check.
        UserInfo userInfo = taskFollow.userInfo;
        String stringTime = taskFollow.finishTime;
        // Drops the first five characters of finishTime, for example 2014-06-01 12:00 shows as
        // 06-01 12:00. A string of 5 characters or fewer is shown whole.
        if (!TextUtils.isEmpty(stringTime) && stringTime.length() > 5) {
            stringTime = stringTime.substring(5, stringTime.length());
        }
        viewHolder.nickNameText.setText(userInfo.nickName);
        viewHolder.locationText.setText(userInfo.location);
        final List<ImageInfo> pictureUrls = taskFollow.getPictureUrls();
        // With no pictures both the count label and the grid are hidden.
        if (pictureUrls == null || pictureUrls.size() <= 0) {
            viewHolder.pictureCountText.setVisibility(View.GONE);
            viewHolder.pictureGrid.setVisibility(View.GONE);
        } else {
            // totalPictures is a format string filled with the picture count as text.
            String pictureContent = String.format(resources.getString(R.string.totalPictures),
                    String.valueOf(pictureUrls.size()));
            viewHolder.pictureCountText.setText(pictureContent);
            viewHolder.pictureCountText.setVisibility(View.VISIBLE);
            viewHolder.pictureGrid.setVisibility(View.VISIBLE);
            int columnWidth = computeImageWidth(pictureUrls.size());
            // The grid is sized to hold every picture in one row: count columns plus count - 1
            // gaps, with its height wrapping the content. For example, 2 pictures at 510 px with a
            // 10 px space give 2*510 + 10 = 1030 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pictureUrls.size() * columnWidth
                    + itemSpace * (pictureUrls.size() - 1), LinearLayout.LayoutParams.WRAP_CONTENT);
            Logger.info("Hunter", "count : " + pictureUrls.size() + ", imageWidth : " + columnWidth + ", params width : "
                    + params.width + ", height : " + params.height);
            viewHolder.pictureGrid.setLayoutParams(params);
            viewHolder.pictureGrid.setColumnWidth(columnWidth);
            // The column count equals the picture count, so all pictures sit in one row.
            viewHolder.pictureGrid.setNumColumns(pictureUrls.size());
            PictureAdapter pictureAdatper = new PictureAdapter(activity, pictureUrls, imageLoader, columnWidth);
            viewHolder.pictureGrid.setAdapter(pictureAdatper);
        }

        viewHolder.contentText.setText(taskFollow.taskContent);
        viewHolder.timeText.setText(stringTime);
        // The avatar url is imageBaseUrl followed by the user's headUrl, with img_photo as the
        // default image.
        viewHolder.avatarImage.setImageUrl(imageBaseUrl + userInfo.headUrl, imageLoader);
        viewHolder.avatarImage.setDefaultImageResId(R.drawable.img_photo);
        viewHolder.avatarImage.setOnClickListener(new UserClickListener(this, userInfo));
        // Labels come from the task flags on every bind. A recycled row therefore shows its
        // current task's state, including flags changed by earlier callbacks.
        String textAttention = resources.getString(R.string.attentioning);
        if (taskFollow.isAttention()) {
            textAttention = resources.getString(R.string.unattentioning);
        }
        viewHolder.attentionText.setText(textAttention);
        String textApply = resources.getString(R.string.apply_task);
        if (taskFollow.isRequest()) {
            textApply = resources.getString(R.string.unapply_task);
        }
        viewHolder.applyText.setText(textApply);
        // The female mark is the default and is swapped for the male mark when isMan is true.
        Drawable drawableFemale = activity.getResources().getDrawable(R.drawable.mark_female_small);
        if (userInfo.isMan()) {
            drawableFemale = activity.getResources().getDrawable(R.drawable.mark_man_small);
        }
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // before it is placed to the right of the name.
        drawableFemale.setBounds(0, 0, drawableFemale.getMinimumWidth(), drawableFemale.getMinimumHeight());
        viewHolder.nickNameText.setCompoundDrawables(null, null, drawableFemale, null);
        // Listeners are rebuilt on each bind so they refer to this position's task, user and
        // pictures, not those of the row's earlier item.
        viewHolder.pictureGrid.setOnItemClickListener(new TaskPictureClickListener(this, pictureUrls));
        viewHolder.chattingText.setOnClickListener(new ChatClickListener(this, userInfo));
        // The follow and apply listeners also get the holder, so their callbacks can change the
        // button text in place without a full redraw.
        viewHolder.attentionText.setOnClickListener(new AttentionClickListener(this, taskFollow, viewHolder));
        viewHolder.applyText.setOnClickListener(new ApplyClickListener(this, taskFollow, viewHolder));
        return convertView;
    }

    /**
     * 计算显示的图片的宽度
     */
    private int computeImageWidth(int count) {
        // count must be at least 1; getView calls this only with the size of a non-empty picture
        // list.
        int itemWidth = resources.getDisplayMetrics().widthPixels;
        if (count < 4) {// 一张图片的宽度为屏幕宽度-2边距*padging-2边*space
            // On a 1080 px screen with a 10 px space, 1 picture gives 1030, 2 give 510 and 3 give
            // 336. Four or more give (1080 - 8*10)/4 = 250.
            return (itemWidth - (count + 2 * 2) * itemSpace) / count;
        } else {
            // 一张图片的宽度为屏幕宽度-4边距*padging-4边*space
            return (itemWidth - (4 + 2 * 2) * itemSpace) / 4;
        }
    }

    /**
     * Per-row view references kept in the row's tag; attentionText and applyText are
     * package-private so the follow and apply callbacks can relabel them.
     */
    static class ViewHolder {
        /**
         * 用户头像
         */
        private NetworkImageView avatarImage;

        /**
         * 用户昵称
         */
        private TextView nickNameText;

        /**
         * 用户位置
         */
        private TextView locationText;

        /**
         * 图片数量
         */
        private TextView pictureCountText;

        /**
         * 任务配图
         */
        private GridView pictureGrid;

        /**
         * 任务内容
         */
        private TextView contentText;

        /**
         * 完成时间
         */
        private TextView timeText;

        /**
         * 聊天
         */
        private TextView chattingText;

        /**
         * 关注
         */
        TextView attentionText;

        /**
         * 申请
         */
        TextView applyText;

        private ViewHolder() {}
    }
}
