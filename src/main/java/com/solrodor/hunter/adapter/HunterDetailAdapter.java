/*
 * List adapter that renders HunterDetail items in one of two row layouts. Items with source 1 show
 * a brand body with one square image and a brand caption. All others show the hunter body with a
 * picture grid, content tags, chat, hit and share buttons, and a list of hitting users. brandType
 * and listMode are fixed at construction and choose the delete action, the share label and what is
 * passed to CaseActionHelper. Brand taps on the body or on empty areas of the content text both
 * end in openBrandInfo.
 */
package com.solrodor.hunter.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.BrandInfoEditActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.widget.ScrollGridView;
import com.solrodor.hunter.widget.ShareToSnsDialog;

import java.util.List;

public class HunterDetailAdapter extends BaseAdapter {

	/**
	 * Backing list, also handed with this adapter to CaseActionHelper's delete binders and
	 * refilled in place by updateList; getCount treats null as empty.
	 */
	private List<HunterDetail> hunterDetails;
	private ImageLoader imageLoader;
	/**
	 * Package-private so the click listeners in this package can start screens from it.
	 */
	BaseActivity activity;
	private Resources resources;
	/**
	 * Horizontal gap between grid items in pixels, read once here and used by computeImageWidth.
	 */
	private int itemSpace;
	/**
	 * listMode 1 binds the news delete action and any other value binds the task delete action; it
	 * is also passed to the content, hit and share binders.
	 */
	private int listMode;
	/**
	 * brandType 0 shows a delete button and any other value hides it. brandType 1 picks the
	 * get_produce share label and other values pick please_produce. It is also sent to the brand
	 * screen.
	 */
	private int brandType;
	/**
	 * One share dialog for the whole adapter, reused by every row's share button.
	 */
	private ShareToSnsDialog shareHelper;
	/**
	 * Prefix joined with each picture's relative url before loading.
	 */
	private String imageBaseUrl;

	public HunterDetailAdapter(BaseActivity activity,
			List<HunterDetail> hunterDetails, int brandType, int listMode,
			ImageLoader imageLoader) {
		this.activity = activity;
		resources = activity.getResources();
		this.hunterDetails = hunterDetails;
		this.imageLoader = imageLoader;
		itemSpace = resources
				.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
		this.brandType = brandType;
		this.listMode = listMode;
		this.shareHelper = new ShareToSnsDialog(this.activity);
		this.imageBaseUrl = ((UrlConfig) null).getImageBaseUrl(activity);

	}

	/**
	 * 计算显示的图片的宽度
	 */
	private int computeImageWidth(int count) {
		// count must be at least 1 because the result is divided by count below 4; callers pass 1
		// or the size of a non-empty picture list.
		int itemWidth = resources.getDisplayMetrics().widthPixels;
		if (count < 4) {// 一张图片的宽度为屏幕宽度-2边距*margin-2边*space
			// On a 1080 px screen with a 10 px space, one picture gives (1080 - 5*10)/1 = 1030,
			// two give (1080 - 6*10)/2 = 510 and three give 336. Four or more go to the else
			// branch and also give (1080 - 7*10)/3 = 336, matching the three-column cap.
			return (itemWidth - (count + 2 * 2) * itemSpace) / count;
		} else {
			// 一张图片的宽度为屏幕宽度-3边距*margin-3边*space
			return (itemWidth - (3 + 2 * 2) * itemSpace) / 3;
		}
	}

	/**
	 * Copies the new items into the existing list object instead of replacing it, so the instance
	 * shared with the delete binders stays the same; with a null list nothing happens.
	 */
	public void updateList(List<HunterDetail> hunterDetails) {
		if (this.hunterDetails != null) {
			this.hunterDetails.clear();
			this.hunterDetails.addAll(hunterDetails);
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return hunterDetails != null ? hunterDetails.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return hunterDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up once; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.home_activity_list_hunter_item, null);

			// In this adapter the user info header is always hidden and the publish section always
			// shown.
			convertView.findViewById(R.id.userInfoRL).setVisibility(View.GONE);
			convertView.findViewById(R.id.publish_ll).setVisibility(
					View.VISIBLE);

			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.newsContentTv);
			viewHolder.pictureGrid = (GridView) convertView
					.findViewById(R.id.menu_grid_view);
			viewHolder.chatText = (TextView) convertView
					.findViewById(R.id.chatTv);
			viewHolder.shareText = (TextView) convertView
					.findViewById(R.id.shareTv);
			viewHolder.hitText = (TextView) convertView
					.findViewById(R.id.hitTv);
			viewHolder.shareIcon = (ImageView) convertView
					.findViewById(R.id.shareIv);
			viewHolder.hitIcon = (ImageView) convertView
					.findViewById(R.id.hitIv);
			viewHolder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.detail_delete_iv);

			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.publish_my_home_time_tv);
			viewHolder.hitList = (ScrollGridView) convertView
					.findViewById(R.id.gv_hunter_hit_list_item);
			viewHolder.hitLine = convertView
					.findViewById(R.id.hunter_hit_line_layout);
			viewHolder.hunterBodyLayout = convertView
					.findViewById(R.id.hunter_body_ll);
			viewHolder.brandBodyLayout = convertView
					.findViewById(R.id.brand_body_ll);
			viewHolder.brandSourceText = (TextView) convertView
					.findViewById(R.id.brand_body_source_tv);
			viewHolder.brandContentText = (TextView) convertView
					.findViewById(R.id.brand_body_content_tv);
			viewHolder.brandImage = (NetworkImageView) convertView
					.findViewById(R.id.brand_iv);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HunterDetail hunterDetail = hunterDetails.get(position);
		final List<ImageInfo> pictureUrls = hunterDetail.getPictureUrls();
		if (brandType == 0) {
			if (listMode == 1) {
				CaseActionHelper.bindDeleteNewsButton(viewHolder.deleteIcon, hunterDetail,
						activity, hunterDetails, this);
			} else {
				CaseActionHelper.bindDeleteTaskButton(viewHolder.deleteIcon, hunterDetail,
						activity, hunterDetails, this);
			}
		} else {
			// Hidden explicitly so a recycled row does not keep a delete button from an earlier
			// bind.
			viewHolder.deleteIcon.setVisibility(View.GONE);
		}
		viewHolder.timeText.setText(hunterDetail.time);
		// source 1 selects the brand layout. Each branch sets the visibility of both bodies
		// because a recycled row keeps what its last bind left.
		if (hunterDetail.source == 1) {
			viewHolder.brandBodyLayout.setVisibility(View.VISIBLE);
			viewHolder.hunterBodyLayout.setVisibility(View.GONE);
			// Called before cabinetTags, cabinetPrice, cabinetName and brandName are read below.
			hunterDetail.initBrandInfo();
			// The BrandInfoCallback makes a tap on an empty area of the content text open the
			// brand screen.
			CaseActionHelper.bindContentTagsText(activity, viewHolder.brandContentText,
					hunterDetail.content, hunterDetail.cabinetTags,
					hunterDetail.cabinetPrice, new BrandInfoCallback(this, hunterDetail),
					false);
			// With no pictures the image URL is cleared so the default image is shown.
			if (hunterDetail.getPictureUrls() != null
					&& hunterDetail.getPictureUrls().size() > 0) {
				// Only the first picture is shown in brand mode, loaded from imageBaseUrl followed
				// by its relative url.
				viewHolder.brandImage.setImageUrl(imageBaseUrl
						+ hunterDetail.getPictureUrls().get(0).url, imageLoader);
			} else {
				viewHolder.brandImage.setDefaultImageResId(R.drawable.empty_photo);
				viewHolder.brandImage.setImageUrl(null, imageLoader);
			}
			viewHolder.brandImage.setDefaultImageResId(R.drawable.empty_photo);
			// The caption is the source_of_cabinet string followed by the quoted cabinet name and
			// brand name.
			viewHolder.brandSourceText
					.setText(activity.getResources().getString(
							R.string.source_of_cabinet)
							+ "“"
							+ hunterDetail.cabinetName
							+ "” 的 “"
							+ hunterDetail.brandName + "”品牌");
			BrandInfoClickListener clickListener = new BrandInfoClickListener(this, hunterDetail);
			viewHolder.brandBodyLayout.setOnClickListener(clickListener);

			// The brand image is square and sized as one full-width picture, for example 1030 x
			// 1030 px on a 1080 px screen with a 10 px space, with image_margin on all four sides.
			int width = computeImageWidth(1) ;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
							width);
			int margin = (int) activity.getResources().getDimension(
					R.dimen.image_margin);
			params.setMargins(margin, margin, margin, margin);
			viewHolder.brandImage.setLayoutParams(params);
		} else {
			viewHolder.brandBodyLayout.setVisibility(View.GONE);
			viewHolder.hunterBodyLayout.setVisibility(View.VISIBLE);
			// A null or empty picture list hides the grid; the item click listener is still set
			// below.
			if (null == pictureUrls || pictureUrls.size() <= 0) {
				viewHolder.pictureGrid.setVisibility(View.GONE);
			} else {
				viewHolder.pictureGrid.setVisibility(View.VISIBLE);
				int count = pictureUrls.size();
				// Column width and column count share the same cap of three. On a 1080 px screen
				// with a 10 px space, 2 pictures give 2 columns of 510 px, and 5 pictures give 3
				// columns of 336 px that wrap onto a second row.
				int columnWidth = computeImageWidth(count);
				if(count < 3){
					viewHolder.pictureGrid.setNumColumns(count);//最多三张
				}else{
					viewHolder.pictureGrid.setNumColumns(3);//最多三张
				}
				viewHolder.pictureGrid.setColumnWidth(columnWidth);
				// A new PictureAdapter is made on every bind, with the same column width so each
				// image fits its cell.
				PictureAdapter pictureAdatper = new PictureAdapter(activity,
						pictureUrls, this.imageLoader, columnWidth);
				viewHolder.pictureGrid.setAdapter(pictureAdatper);
			}
			CaseActionHelper.bindContentTags(activity, viewHolder.contentText,
					hunterDetail, listMode);
			// The listener gets this row's own list, so the pager opens at the tapped index within
			// these pictures.
			viewHolder.pictureGrid.setOnItemClickListener(new HunterPictureClickListener(this, pictureUrls));

			CaseActionHelper.bindChatButton(viewHolder.chatText, null, activity,
					hunterDetail.userInfo);
			CaseActionHelper.bindHitButton(listMode, activity, hunterDetail, viewHolder.hitText,
					viewHolder.hitIcon, viewHolder.hitList, null, this);
			// The first picture, if there is one, becomes the share image; otherwise null is
			// passed.
			ImageInfo shareImage = null;
			if (hunterDetail.getPictureUrls() != null
					&& hunterDetail.getPictureUrls().size() > 0) {
				shareImage = hunterDetail.getPictureUrls().get(0);
			}
			String buttonText;
			if (brandType == 1) {
				buttonText = activity.getResources().getString(
						R.string.get_produce);
			} else {
				buttonText = activity.getResources().getString(
						R.string.please_produce);
			}
			CaseActionHelper.bindShareButton(activity, viewHolder.shareText,
					viewHolder.shareIcon, listMode, hunterDetail.id,
					hunterDetail.content, shareImage, shareHelper, buttonText);

			// The divider and hit list show only when at least one hitting user exists, with a new
			// HitListAdapter on each bind.
			if (hunterDetail.hitsUsers != null
					&& hunterDetail.hitsUsers.size() > 0) {
				viewHolder.hitLine.setVisibility(View.VISIBLE);
				viewHolder.hitList.setVisibility(View.VISIBLE);
				HitListAdapter hitAdapter = new HitListAdapter(activity,
						hunterDetail, true, listMode);
				viewHolder.hitList.setAdapter(hitAdapter);

			} else {
				viewHolder.hitLine.setVisibility(View.GONE);
				viewHolder.hitList.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Opens BrandInfoEditActivity for one item. Brand id, brand name and cabinetPrice go into a
	 * BrandBean under data. The item's user info, this adapter's brandType and the cabinet id and
	 * name are sent as separate extras.
	 */
	void openBrandInfo(HunterDetail hunterDetail) {
		Intent intent = new Intent(activity, BrandInfoEditActivity.class);
		BrandBean brandBean = new BrandBean();
		// Runs before the brand fields are copied, as in getView.
		hunterDetail.initBrandInfo();
		brandBean.setId(hunterDetail.brandId);
		brandBean.setName(hunterDetail.brandName);
		brandBean.setPicture(hunterDetail.cabinetPrice);
		intent.putExtra("data", brandBean);
		intent.putExtra("user_info", hunterDetail.userInfo);
		intent.putExtra("brand_type", brandType);
		intent.putExtra("cabinet_id", hunterDetail.cabinetId);
		intent.putExtra("cabinet_name", hunterDetail.cabinetName);
		activity.startActivity(intent);
	}

	/**
	 * Per-row view references stored in the row's tag; one holder serves both the brand body and
	 * the hunter body.
	 */
	private static class ViewHolder {
		private GridView pictureGrid;
		private NetworkImageView brandImage;
		private TextView contentText;
		private TextView chatText;
		private TextView shareText;
		private TextView hitText;
		private ImageView shareIcon;
		private ImageView hitIcon;
		private TextView timeText;
		private ScrollGridView hitList;
		private View hitLine;
		private View brandBodyLayout;
		private View hunterBodyLayout;
		private TextView brandSourceText;
		private TextView brandContentText;
		private ImageView deleteIcon;
	}

}
