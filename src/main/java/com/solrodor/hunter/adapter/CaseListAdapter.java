/*
 * Renders each case row of a feed by filling a recycled row layout with the case number, author,
 * pictures, content, hit list, share, follow/delete and price controls. Clicks go to small
 * listener classes in this package, which read the package-visible activity field. The int stored
 * in mode decides which controls show and where the hit/share block sits. CaseActionHelper does
 * most of the binding, and the adapter only picks views and arguments. Rows are found through a
 * CaseViewHolder kept in the row's tag, so every bind must reset each visibility it relies on.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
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
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.widget.ScrollGridView;
import com.solrodor.hunter.widget.ShareToSnsDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.text.NumberFormat;
import java.util.List;

public class CaseListAdapter extends BaseAdapter {
	/**
	 * Display mode set by the caller: getView treats 0, 1, 2, 3 and 4 differently, and any other
	 * value takes the same path as the default branch.
	 */
	int mode = 0;

	/**
	 * Package-visible so the listener classes can start screens from it; the constructor casts the
	 * given Context, so it must be a BaseActivity.
	 */
	BaseActivity activity;
	/**
	 * Holds the caller's list itself, so addCases appends to that same list.
	 */
	private List<CaseBean> cases;
	/**
	 * Passed to the follow/delete bindings together with the case id.
	 */
	private SFListView listView;

	private ImageLoader imageLoader;
	/**
	 * Pixel gap between picture grid cells, read once from resources and used by
	 * computeColumnWidth.
	 */
	private int gridSpace;
	/**
	 * Prefix that is joined to each author's head path to build the avatar URL.
	 */
	private String imageBaseUrl;
	private String sourceTag;

	public CaseListAdapter(Context context, List<CaseBean> cases, int i, String sourceTag, SFListView listView) {
		this.sourceTag = sourceTag;
		this.mode = i;
		this.activity = (BaseActivity) context;
		this.cases = cases;
		this.listView = listView;
		this.imageLoader = ImageLoaderFactory.getInstance((BaseActivity) context).getImageLoader();
		gridSpace = activity.getResources().getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
		imageBaseUrl = PathConfig.UrlConfig.getImageBaseUrl(activity);
	}

	@Override
	public int getCount() {
		// A null list gives an empty adapter.
		return cases != null ? cases.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Out-of-range positions return null instead of throwing.
		return i >= 0 && i <= cases.size() - 1 ? cases.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		CaseViewHolder cViewHolder;
		CaseBean caseBean = null;
		if (convertView == null) {
			cViewHolder = new CaseViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.home_activity_list_hunter_item, null);
			// The brand row is made visible once, when the row is inflated; recycled rows keep it.
			convertView.findViewById(R.id.brand_ll).setVisibility(View.VISIBLE);

			cViewHolder.deleteSaveView = convertView.findViewById(R.id.delete_save_comment);
			cViewHolder.orderListButton = convertView.findViewById(R.id.order_list_btn);
			cViewHolder.contentLayout = convertView.findViewById(R.id.hunter_content_ll);
			cViewHolder.headerView = (NetworkImageView) convertView.findViewById(R.id.headerIv);
			cViewHolder.priceView = (TextView) convertView.findViewById(R.id.order_price_tv);
			cViewHolder.nickNameView = (TextView) convertView.findViewById(R.id.nickNameTv);
			cViewHolder.publishView = (TextView) convertView.findViewById(R.id.publishTv);
			cViewHolder.locationView = (TextView) convertView.findViewById(R.id.locationTv);
			cViewHolder.authView = convertView.findViewById(R.id.home_auth_iv);
			cViewHolder.brandIdView = (TextView) convertView.findViewById(R.id.brand_id_tv);
			cViewHolder.contentView = (TextView) convertView.findViewById(R.id.newsContentTv);
			cViewHolder.menuGridView = (GridView) convertView.findViewById(R.id.menu_grid_view);
			cViewHolder.chatView = (TextView) convertView.findViewById(R.id.chatTv);
			cViewHolder.shareView = (TextView) convertView.findViewById(R.id.shareTv);
			cViewHolder.hitView = (TextView) convertView.findViewById(R.id.hitTv);
			cViewHolder.shareIcon = (ImageView) convertView.findViewById(R.id.shareIv);
			cViewHolder.hitIcon = (ImageView) convertView.findViewById(R.id.hitIv);
			cViewHolder.deleteView = (TextView) convertView.findViewById(R.id.delete_tv);
			cViewHolder.hitGridView = (ScrollGridView) convertView.findViewById(R.id.gv_hunter_hit_list_item);
			cViewHolder.hitLineView = convertView.findViewById(R.id.hunter_hit_line_layout);
			cViewHolder.operateLayout = (RelativeLayout) convertView.findViewById(R.id.operate_rl);
			cViewHolder.userInfoLayout = convertView.findViewById(R.id.userInfoRL);
			cViewHolder.caseDeleteView = (View) convertView.findViewById(R.id.view_case_delete);
			convertView.setTag(cViewHolder);
		} else {
			cViewHolder = (CaseViewHolder)convertView.getTag();
		}
		caseBean = cases.get(index);
		final List<ImageInfo> pictureUrls = caseBean.getPictureUrls();

		// A minimum of three integer digits pads small case numbers, so 7 becomes "007"; larger
		// numbers keep all their digits and use the default locale's grouping.
		NumberFormat caseNumberFormat = NumberFormat.getInstance();
		caseNumberFormat.setMinimumIntegerDigits(3);
		String cazeNumberStr = caseNumberFormat.format(caseBean.getNumber());
		cViewHolder.brandIdView.setText(cazeNumberStr);

		// 处理操作框的位置
		final View hitLayout = (View) cViewHolder.shareIcon.getParent();
		final RelativeLayout.LayoutParams hitLayoutParams = (RelativeLayout.LayoutParams) hitLayout.getLayoutParams();
		// New params copy only the width and height, because a recycled row still carries the
		// rules added on its last bind; reusing them would stack RIGHT_OF and ALIGN_PARENT_RIGHT.
		RelativeLayout.LayoutParams toLayoutParams = new RelativeLayout.LayoutParams(hitLayoutParams.width, hitLayoutParams.height);
		// The block is detached here and added back after the mode switch, with the new params.
		cViewHolder.operateLayout.removeView(hitLayout);

		cViewHolder.contentLayout.setVisibility(View.VISIBLE);
		cViewHolder.contentLayout.setOnClickListener(new CaseItemClickListener(this, caseBean));
		
		final UserInfo userInfo = caseBean.getUserInfo();

		// set hits
		CaseActionHelper.bindCaseHitButton(activity, caseBean, cViewHolder.hitView, cViewHolder.hitIcon,  cViewHolder.hitGridView, null, this);
		// Mode 0 shows delete, hides user info and puts the hit/share block right of hit_layout.
		// Mode 1 hides user info and delete and pins the block to the parent's right edge. Mode 4
		// places it the same way and hides delete but leaves userInfoLayout untouched. Other modes
		// show both. Clearing the hit click runs after bindCaseHitButton, so it overrides any
		// listener that call set on the hit icon's parent.
		if(mode == 0){
			cViewHolder.deleteView.setVisibility(View.VISIBLE);
			toLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.hit_layout);
			cViewHolder.userInfoLayout.setVisibility(View.GONE);
			((View) cViewHolder.hitIcon.getParent()).setOnClickListener(null);		// 设置点击不监听
		} else if(mode == 1){
			cViewHolder.userInfoLayout.setVisibility(View.GONE);
			cViewHolder.deleteView.setVisibility(View.GONE);
			// -1 is RelativeLayout.TRUE, which turns the rule on.
			toLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		} else if(mode == 4){
			cViewHolder.deleteView.setVisibility(View.GONE);
			toLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			// In mode 4 the hit button is disabled only when the case's author is the signed-in
			// user.
			if(userInfo != null && activity.isCurrentUser(userInfo.userId)){
				((View) cViewHolder.hitIcon.getParent()).setOnClickListener(null);		// 设置点击不监听
			}
		} else {
			cViewHolder.userInfoLayout.setVisibility(View.VISIBLE);
			cViewHolder.deleteView.setVisibility(View.VISIBLE);
			toLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.hit_layout);
		}
		cViewHolder.operateLayout.addView(hitLayout, toLayoutParams);

		// 隐藏删除
		if(mode == 3){
			// Mode 3 took the default branch above, which showed delete; this hides it again.
			cViewHolder.deleteView.setVisibility(View.GONE);
		}

		// State 0 marks a deleted case, so the marker and a remove control appear with a
		// cancel-save confirmation; mode 3 never shows them.
		if(caseBean.getState() == 0 && mode != 3){
			cViewHolder.caseDeleteView.setVisibility(View.VISIBLE);
			cViewHolder.deleteSaveView.setVisibility(View.VISIBLE);
			CaseActionHelper.bindFollowClickWithIndex(cViewHolder.deleteSaveView, activity, caseBean.getId(), listView, R.string.case_save_cancle_delete_confirm);
		} else {
			cViewHolder.caseDeleteView.setVisibility(View.GONE);
		}
		
		// Both the avatar and its container lead to the author's profile.
		CaseActionHelper.bindProfileClick(userInfo, (View) cViewHolder.headerView.getParent(), activity);
		// authState 1 gives a red nickname and a visible badge; any other value resets both, which
		// recycled rows need.
		if (userInfo.authState == 1) {
			cViewHolder.nickNameView.setTextColor(activity.getResources().getColor(R.color.text_red));
			cViewHolder.authView.setVisibility(View.VISIBLE);
		} else {
			cViewHolder.nickNameView.setTextColor(activity.getResources().getColor(R.color.color_d));
			cViewHolder.authView.setVisibility(View.GONE);
		}
		// 用户信息
		cViewHolder.nickNameView.setText(userInfo.nickName);
		cViewHolder.locationView.setText(userInfo.location);
		cViewHolder.headerView.setImageUrl(imageBaseUrl + userInfo.headUrl, imageLoader);
		cViewHolder.headerView.setDefaultImageResId(R.drawable.img_photo);
		
		// Any author for whom isMan is false gets the female mark.
		if (userInfo.isMan()) {
			CaseActionHelper.setRightDrawable(activity.getResources(), cViewHolder.nickNameView, R.drawable.mark_man_small);
		} else {
			CaseActionHelper.setRightDrawable(activity.getResources(), cViewHolder.nickNameView, R.drawable.mark_female_small);
		}
		
		int imageWidth = 0;
		// The column count is the picture count capped at 3, so one or two pictures spread wider;
		// computeColumnWidth supplies the matching width.
		if (pictureUrls != null && pictureUrls.size() > 0) {
			cViewHolder.menuGridView.setVisibility(View.VISIBLE);
			int pictureCount = pictureUrls.size();
			 imageWidth = computeColumnWidth(pictureCount);
			if (pictureCount < 3) {					
				cViewHolder.menuGridView.setNumColumns(pictureCount);
			} else {
				cViewHolder.menuGridView.setNumColumns(3);					
			}
			cViewHolder.menuGridView.setColumnWidth(imageWidth);
			// A new PictureAdapter is built on each bind, sized to the computed column width.
			cViewHolder.menuGridView.setAdapter(new PictureAdapter(activity, pictureUrls, imageLoader, imageWidth));
		} else {
			cViewHolder.menuGridView.setVisibility(View.GONE);
		}
		// Content, tags and price are bound together; a tap outside any link opens the case detail
		// through CaseContentClickListener.
		CaseActionHelper.bindContentTagsText(activity, cViewHolder.contentView, caseBean.getContent(), caseBean.getTags(), caseBean.getPrice(), new CaseContentClickListener(this, caseBean), false);

		// Tapping a picture opens the pager at that picture's index.
		cViewHolder.menuGridView.setOnItemClickListener(new PictureItemClickListener2(this, pictureUrls, caseBean));
		CaseActionHelper.bindChatButton(cViewHolder.chatView, null, activity, userInfo);

		// share
		ImageInfo imageInfo = null;
		// The first picture becomes the share image; with no pictures, null is passed.
		if(caseBean.getPictureUrls() != null && caseBean.getPictureUrls().size() > 0){
			imageInfo = caseBean.getPictureUrls().get(0);
		};
		// Share text is the cabinet name followed directly by the brand name.
		StringBuffer shareTextBuffer = new StringBuffer().append("").append(caseBean.getCabinetName()).append("").append(caseBean.getBrandName()).append("");
		// Reads the content text that bindContentTagsText has just set, so this call must stay
		// after it.
		CaseActionHelper.bindShareButton(activity, cViewHolder.shareView, cViewHolder.shareIcon, 
				3, caseBean.getId(),
				cViewHolder.contentView.getText().toString(), imageInfo,
				new ShareToSnsDialog(activity), shareTextBuffer.toString());



		// Mode 2 relabels delete as cancel-save with a confirmation; every other mode gets a plain
		// follow click.
		if(mode == 2){
			cViewHolder.deleteView.setText(R.string.case_save_cancle);
			CaseActionHelper.bindFollowClickWithIndex(cViewHolder.deleteView, activity, caseBean.getId(), listView, R.string.case_save_cancle_delete_confirm);
		} else {
			CaseActionHelper.bindFollowClick(cViewHolder.deleteView, activity, caseBean.getId(), listView);
		}
		
		// if need to show hunterhits
		if(caseBean.getHitsUsers() != null && caseBean.getHitsUsers().size() > 0){
			// The hit divider and grid show only when the case has hit users, with a
			// HitListAdapter built for this case.
			cViewHolder.hitLineView.setVisibility(View.VISIBLE);
			cViewHolder.hitGridView.setVisibility(View.VISIBLE);
			cViewHolder.hitGridView.setAdapter(new HitListAdapter(activity, caseBean, true, 4));
		} else {
			cViewHolder.hitLineView.setVisibility(View.GONE);
			cViewHolder.hitGridView.setVisibility(View.GONE);
		}
		
		// 报价
		if(caseBean.getUserInfo().payEnable == 1 && Double.parseDouble(caseBean.getDeposit()) > 0){
			// The price shows only when the author has payment enabled and the deposit string
			// parses above zero; the order button is then hidden on the signed-in user's own
			// cases.
			cViewHolder.priceView.setVisibility(View.VISIBLE);
			cViewHolder.priceView.setText(caseBean.getDeposit() + "");
			if(!caseBean.getUserInfo().userId.equals(((HunterApplication)activity.getApplication()).getCurrentUserId())){
				cViewHolder.orderListButton.setVisibility(View.VISIBLE);
				cViewHolder.orderListButton.setOnClickListener(new CreateOrderClickListener(this, caseBean));
			} else {
				cViewHolder.orderListButton.setVisibility(View.GONE);
			}
		} else {
			cViewHolder.priceView.setVisibility(View.GONE);
			cViewHolder.orderListButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * compute one menu column width
	 * 
	 * @param size number of pictures
	 * @return column width
	 */
	private int computeColumnWidth(int size) {
		// The usable width is the screen width minus 40 dp. Up to three pictures use size columns
		// and size + 4 gaps; from four pictures on, it is three columns and seven gaps. For
		// example, 1080 px at density 3 leaves 960; with gridSpace 10, two pictures give (960 -
		// 60) / 2 = 450 and five give (960 - 70) / 3 = 296.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int reflectSize = (int) (40 * dm.density);
		screenWidth -= reflectSize;
		if (size < 4) {
			return (screenWidth - (size + 4) * gridSpace) / size;
		} else {
			return (screenWidth - 7 * gridSpace) / 3;
		}
	}

	/**
	 * Appends to the held list without calling notifyDataSetChanged, so the caller must refresh
	 * the list for new rows to appear.
	 */
	public void addCases(List<CaseBean> cs){
		cases.addAll(cs);
	}

	// cache all views
	private static class CaseViewHolder {
		private NetworkImageView headerView;
		private TextView nickNameView;
		private TextView publishView;
		private TextView locationView;
		private View authView;
		private ScrollGridView hitGridView;
		private View hitLineView;
		private TextView brandIdView;
		private TextView contentView;
		private GridView menuGridView;
		private TextView chatView;
		private TextView shareView;
		private TextView hitView;
		private ImageView shareIcon;
		private ImageView hitIcon;
		private TextView deleteView;
		private RelativeLayout operateLayout;
		private View userInfoLayout;
		private View caseDeleteView;
		private View contentLayout;
		private View orderListButton;
		private TextView priceView;
		private View deleteSaveView;
	}
}
