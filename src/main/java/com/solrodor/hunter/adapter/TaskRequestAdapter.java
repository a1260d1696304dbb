package com.solrodor.hunter.adapter;

import android.content.res.Resources;
import android.util.DisplayMetrics;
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
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.TaskMyRequested;

import java.util.List;

/**
 * Lists task requests. Mode 0 shows accept and refuse actions. Any other mode hides refuse and
 * turns accept into an evaluate action.
 */
public class TaskRequestAdapter extends BaseAdapter {

    BaseActivity activity;

    private List<TaskMyRequested> requests;

    private ImageLoader imageLoader;

    private String imageBaseUrl;

    private int horizontalSpace;

    private Resources resources;

    private int mode;

    /**
     * This constructor leaves resources, imageLoader and imageBaseUrl null. getView and
     * computeItemWidth need them, so this instance can only be used while empty.
     */
    public TaskRequestAdapter(BaseActivity activity, List<TaskMyRequested> requests) {
        this.activity = activity;
        this.requests = requests;
    }
    
    /**
     * Copies into the existing list so references shared with the caller stay valid. Nothing
     * happens when the list is null.
     */
    public void replaceData(List<TaskMyRequested> requests) {
        if (this.requests != null) {
            this.requests.clear();
            this.requests.addAll(requests);
            notifyDataSetChanged();
        }
    }

    public TaskRequestAdapter(BaseActivity activity, List<TaskMyRequested> requests, ImageLoader imageLoader, int mode) {
        this.activity = activity;
        this.requests = requests;
        this.imageLoader = imageLoader;
        this.resources = this.activity.getResources();
        this.imageBaseUrl = PathConfig.UrlConfig.getImageBaseUrl(this.activity);
        this.horizontalSpace = resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
        this.mode = mode;
    }

    /**
     * Same sizing as TreasureListAdapter. For example, 3 pictures on a 1080-wide screen with a 10
     * gap give (1080 - 70) / 3 = 336. A size of 0 would divide by zero.
     */
    private int computeItemWidth(int size) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int width = metrics.widthPixels;
        if (size < 4) {
            return (width - horizontalSpace * (size + 4)) / size;
        }
        return (width - horizontalSpace * 8) / 4;
    }

    @Override
    public int getCount() {
        // Unlike getCount elsewhere, this throws on a null list.
        return requests.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TaskViewHolder holder;
        if (convertView == null) {
            holder = new TaskViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.unconfirm_task_list_view_item, null);
            holder.photo = (NetworkImageView) convertView.findViewById(R.id.no_login_image_view);
            holder.nickNameText = (TextView)convertView.findViewById(R.id.requestor_nick_name_text_view);
            holder.locationText = (TextView)convertView.findViewById(R.id.requestor_location_text_view);
            holder.pictureGrid = (GridView)convertView.findViewById(R.id.menu_grid_view);
            holder.pictureCountText = (TextView)convertView.findViewById(R.id.image_count_text_view);
            holder.contentText = (TextView)convertView.findViewById(R.id.plan_content_text_view);
            holder.timeText = (TextView)convertView.findViewById(R.id.plan_time_text_view);
            holder.statusText = (TextView)convertView.findViewById(R.id.requestor_task_status_text_view);
            holder.chatText = (TextView)convertView.findViewById(R.id.chat_text_view);
            holder.acceptText = (TextView)convertView.findViewById(R.id.accept_task_text_view);
            holder.refuseText = (TextView)convertView.findViewById(R.id.refuse_task_text_view);
            // Mode is fixed per adapter, so hiding these views once at inflate time holds for
            // every recycled view.
            if (mode != 0) {
                holder.separator = convertView.findViewById(R.id.vertical_separator_1);
                holder.separator.setVisibility(View.GONE);
                holder.refuseText.setVisibility(View.GONE);
                holder.acceptText.setText("评价对方");
            }
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        
        TaskMyRequested request = requests.get(position);
        
        holder.photo.setDefaultImageResId(R.drawable.img_photo);
        holder.photo.setImageUrl(imageBaseUrl + request.userInfo.headUrl, imageLoader);
        holder.photo.setOnClickListener(new TaskPhotoClickListener(this, request));
        
        holder.nickNameText.setText(request.userInfo.nickName);
        holder.locationText.setText(request.userInfo.location);
        
        List<ImageInfo> pictureList = request.getPictureUrls();
        if (pictureList != null && pictureList.size() > 0) {
            int itemWidth = computeItemWidth(pictureList.size());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth * pictureList.size()
                + horizontalSpace * (pictureList.size() - 1), LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.pictureGrid.setLayoutParams(params);
            holder.pictureGrid.setColumnWidth(itemWidth);
            holder.pictureGrid.setNumColumns(pictureList.size());
            PictureAdapter adapter = new PictureAdapter(activity, pictureList, imageLoader, itemWidth);
            holder.pictureGrid.setAdapter(adapter);
            holder.pictureGrid.setOnItemClickListener(new TaskPictureItemClickListener(this, pictureList));
            holder.pictureCountText.setText(String.format("共%s张", pictureList.size()));
        } else {
            // The grid keeps its previous adapter and listener here, so a recycled row may still
            // show another request's pictures.
            holder.pictureCountText.setText("共0张");
        }
        
        holder.contentText.setText(request.taskContent);
        holder.timeText.setText(String.format("时间 : %s之前", request.finishTime));
        // taskState indexes taskStateNames directly, so it must be between 0 and 8.
        holder.statusText.setText(String.format("状态 : %s", taskStateNames[request.taskState]));
        
        holder.chatText.setOnClickListener(new TaskChatClickListener(this, request));
        // Click listeners are rebound on every bind so recycled rows act on the current request.
        if (mode == 0) {
            holder.acceptText.setOnClickListener(new ConfirmTaskClickListener(this, request));
            holder.refuseText.setOnClickListener(new RefuseTaskClickListener(this, request));
        } else {
            holder.acceptText.setOnClickListener(new EvaluateClickListener(this, request));
        }
        
        return convertView;
    }

    private static final String[] taskStateNames = {"待接受", "已接受", "发布者已评价", "接受者已评价", "双方已评价", "发布者已删除", "接受者已删除", "指定任务被拒接", "已删除"};

    class TaskViewHolder {

        private NetworkImageView photo;

        private TextView nickNameText;

        private TextView locationText;

        private GridView pictureGrid;

        private TextView pictureCountText;

        private TextView contentText;

        private TextView timeText;

        private TextView statusText;

        private TextView chatText;

        private TextView acceptText;

        private TextView refuseText;

        private View separator;
    }

}
