/*
 * Renders published tasks as list rows showing a sized picture grid, the task content, deadline
 * and status, the accepter if any, and an expandable list of requesters. getView binds each
 * TaskMyPublished into a row whose views are cached in a PublishedTaskViewHolder, and wires
 * per-row listeners that carry the adapter, the holder or the task's image list. The mode value
 * decides at inflation whether the cancel action and its separator are shown; in any non-zero mode
 * the modify text is relabelled. calcImageWidth derives grid cell widths from the screen width and
 * the spacing dimension.
 */
package com.solrodor.hunter.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.entity.vo.RequestorUserInfo;
import com.solrodor.hunter.entity.vo.TaskMyPublished;
import com.solrodor.hunter.entity.vo.UserInfo;

import com.solrodor.hunter.entity.vo.ImageInfo;

import java.util.List;

public class PublishedTaskAdapter extends BaseAdapter {
	/**
	 * activity, inflater and imageLoader are package-private because the listener classes in this
	 * package read them through the adapter.
	 */
	BaseActivity activity;
	private List<TaskMyPublished> tasks;
	LayoutInflater inflater;
	private int horizontalSpace;
	ImageLoader imageLoader;
	/**
	 * 0 shows cancel, modify and chat actions; any other value hides cancel and its separator. The
	 * first constructor leaves it 0.
	 */
	private int mode;
	/**
	 * Indexed directly by task.taskState, so states must lie in 0..8; any other value throws
	 * ArrayIndexOutOfBoundsException in getView.
	 */
	private static final String[] statusLabels = { "待接受", "已接受", "发布者已评价",
			"接受者已评价", "双方已评价", "发布者已删除", "接受者已删除", "指定任务被拒接", "已删除" };
	private Resources resources;

	/**
	 * Holds one row's looked-up views so a recycled row skips findViewById; requestorContentLayout
	 * is package-private because the requestor listeners fill and clear it.
	 */
	class PublishedTaskViewHolder {
		private GridView pictureGrid;
		private TextView imageCount;
		private TextView planContent;
		private TextView planTime;
		private TextView statusText;
		private RelativeLayout acceptorLayout;
		private NetworkImageView headImage;
		private TextView nickName;
		private TextView location;
		private RelativeLayout commentLayout;
		private TextView commentContent;
		private LinearLayout requestorTitleLayout;
		LinearLayout requestorContentLayout;
		private TextView chatText;
		private TextView modifyText;
		private TextView cancelText;
		private View separator;
	}

	/**
	 * This constructor leaves imageLoader unset, so images load with a null loader.
	 */
	public PublishedTaskAdapter(BaseActivity activity, List<TaskMyPublished> tasks) {
		this.activity = activity;
		this.tasks = tasks;
		this.inflater = LayoutInflater.from(this.activity);
		this.resources = this.activity.getResources();
		this.horizontalSpace = this.resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
	}

	/**
	 * mode is fixed for the adapter's life, which matters because getView applies it only when a
	 * row is first inflated.
	 */
	public PublishedTaskAdapter(BaseActivity activity, List<TaskMyPublished> tasks, ImageLoader imageLoader, int mode) {
		this.activity = activity;
		this.tasks = tasks;
		this.imageLoader = imageLoader;
		this.mode = mode;
		this.inflater = LayoutInflater.from(this.activity);
		this.resources = this.activity.getResources();
		this.horizontalSpace = this.resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PublishedTaskViewHolder holder = null;
		if (convertView == null) {
			holder = new PublishedTaskViewHolder();
			convertView = inflater.inflate(R.layout.treasure_seek_list_view_item, null);
			holder.pictureGrid = (GridView) convertView.findViewById(R.id.menu_grid_view);
			holder.imageCount = (TextView) convertView.findViewById(R.id.image_count_text_view);
			holder.planContent = (TextView) convertView.findViewById(R.id.plan_content_text_view);
			holder.planTime = (TextView) convertView.findViewById(R.id.plan_time_text_view);
			holder.statusText = (TextView) convertView.findViewById(R.id.requestor_task_status_text_view);
			holder.acceptorLayout = (RelativeLayout) convertView.findViewById(R.id.acceptor_lay_out);
			holder.headImage = (NetworkImageView) convertView.findViewById(R.id.no_login_image_view);
			holder.nickName = (TextView) convertView.findViewById(R.id.requestor_nick_name_text_view);
			holder.location = (TextView) convertView.findViewById(R.id.requestor_location_text_view);
			
			holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.comment_lay_out);
			holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content_text_view);
			holder.requestorTitleLayout = (LinearLayout) convertView.findViewById(R.id.requestor_title_lay_out);
			holder.requestorContentLayout = (LinearLayout) convertView.findViewById(R.id.requestor_content_lay_out);

			holder.chatText = (TextView) convertView.findViewById(R.id.chat_text_view);
			holder.modifyText = (TextView) convertView.findViewById(R.id.modify_task_text_view);
			holder.cancelText = (TextView) convertView.findViewById(R.id.cancel_task_text_view);
			holder.separator = convertView.findViewById(R.id.vertical_separator_1);
			
			// Hiding happens once per inflated row and is kept through recycling, which holds
			// because every row of this adapter shares the same mode.
			if (mode != 0){
				holder.separator = convertView.findViewById(R.id.vertical_separator_1);
				holder.separator.setVisibility(View.GONE);
				holder.cancelText.setVisibility(View.GONE);
				holder.modifyText.setText("移出列表");
			}
			convertView.setTag(holder);
		} else {
			holder = (PublishedTaskViewHolder) convertView.getTag();
		}

		final TaskMyPublished task = this.tasks.get(position);
		List<ImageInfo> imageUrls = task.getPictureUrls();
		// The grid is shown again here, so a recycled row that once had no pictures does not keep
		// its grid GONE.
		if (imageUrls != null && imageUrls.size() > 0) {
			holder.pictureGrid.setVisibility(View.VISIBLE);
			// Worked case: with a 1080 px screen, a 10 px space and 2 pictures, width is 510, so
			// the grid is 2*510 + 10*1 = 1030 px wide with 2 columns.
			final int width = this.calcImageWidth(imageUrls.size());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					imageUrls.size()
							* width + horizontalSpace * (imageUrls.size() - 1),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Logger.log("Hunter", "count : " + imageUrls.size()
					+ ", imageWidth : " + width + ", params width : "
					+ layoutParams.width + ", height : "
					+ layoutParams.height);
			holder.pictureGrid.setLayoutParams(layoutParams);

			holder.pictureGrid.setColumnWidth(width);
			holder.pictureGrid.setNumColumns(imageUrls.size());
			// A new PictureAdapter and click listener are made per bind so the grid shows and
			// opens this task's images, not those of the row's previous task.
			holder.pictureGrid.setAdapter(new PictureAdapter(activity,
					imageUrls, imageLoader, width));
			holder.pictureGrid
					.setOnItemClickListener(new PictureClickListener(this, imageUrls));
			holder.imageCount.setText(String.format("共%s张",
					imageUrls.size()));
		} else {
			holder.pictureGrid.setVisibility(View.GONE);
			holder.imageCount.setText("共0张");
		}
		holder.planContent.setText(task.taskContent);
		holder.planTime.setText(String.format("时间 : %s之前",
				task.finishTime));
		holder.statusText.setText(String.format("状态 : %s",
				statusLabels[task.taskState]));

		final UserInfo accepter = task.accepter;
		// The accepter block is shown or hidden on each bind so a recycled row drops a previous
		// task's accepter.
		if (accepter != null) {
			holder.acceptorLayout.setVisibility(View.VISIBLE);
			holder.headImage.setImageUrl(accepter.headUrl, imageLoader);
			holder.nickName.setText(accepter.nickName);
			holder.location.setText(accepter.location);
		} else {
			holder.acceptorLayout.setVisibility(View.GONE);
		}
		final List<RequestorUserInfo> requesters = task.requesters;
		// The expand listener gets this row's holder and requester list, so a tap fills this row's
		// content layout; with no requesters both the title and the expanded content are hidden.
		if (requesters != null && requesters.size() > 0) {
			holder.requestorTitleLayout.setVisibility(View.VISIBLE);
				holder.requestorTitleLayout.setOnClickListener(new RequestorExpandListener(this, holder, requesters));
		} else {
			holder.requestorTitleLayout.setVisibility(View.GONE);
			holder.requestorContentLayout.setVisibility(View.GONE);
		}
		
		// These listeners are replaced on each bind; cancel gets one only in mode 0, where its
		// view is visible.
		holder.chatText.setOnClickListener(new ChatClickListener3(this));
		holder.modifyText.setOnClickListener(new ModifyTaskClickListener(this));
		if(mode == 0){
			holder.cancelText.setOnClickListener(new CancelTaskClickListener(this));
		}

		return convertView;
	}

	/**
	 * Copies the new tasks into the list the adapter was built with, which the caller may also
	 * hold, then refreshes. A null adapter list makes this do nothing, and passing that same list
	 * object empties it before the copy.
	 */
	public void updateTasks(List<TaskMyPublished> publishedTaskList) {
		if (this.tasks != null) {
			this.tasks.clear();
			this.tasks.addAll(publishedTaskList);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Below 4 images, each width is the screen width minus count + 4 spaces, divided by count;
	 * from 4 up, the width is the screen minus 8 spaces, divided by 4. Example with a 1080 px
	 * screen and 10 px space: 4 images give (1080 - 80) / 4 = 250. Callers pass a count above 0,
	 * since 0 would divide by zero.
	 */
	private int calcImageWidth(int count){
		int imageWidth;
		int maxCouont = 4;
		int screenWidth = resources.getDisplayMetrics().widthPixels;
		if (count < maxCouont) {
			imageWidth = (screenWidth - horizontalSpace  * ( count + 4)) / count;
		} else {
			imageWidth = (screenWidth - horizontalSpace * (maxCouont * 2)) / maxCouont;
		}
		return imageWidth;
	}
}
