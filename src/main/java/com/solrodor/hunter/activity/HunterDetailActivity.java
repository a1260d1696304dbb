/*
 * Shows one news item (hunter type 1) or task (any other type) with its author header, pictures,
 * hit users and a comment list, and lets the user post, reply to, copy and delete comments. The
 * starting HunterDetail comes from the application or, failing that, the intent extra, and
 * onResume reloads it with the request that matches the type. mergeDetail copies a fresh detail
 * into the current one, rebuilds the comment adapter and then fills the header through bindDetail,
 * its only caller. detail, parentCommentId, scrollToBottom and commentMenu are package-private,
 * which lets same-package classes such as the listeners and callbacks given this activity read and
 * set them.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.CommentListAdapter;
import com.solrodor.hunter.adapter.HitListAdapter;
import com.solrodor.hunter.adapter.PictureAdapter;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.vo.CommentInfo;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.request.DeleteCommentRequest;
import com.solrodor.hunter.request.NewsCommentRequest;
import com.solrodor.hunter.request.NewsDeleteCommentRequest;
import com.solrodor.hunter.request.NewsDetailRequest;
import com.solrodor.hunter.request.TaskCommentRequest;
import com.solrodor.hunter.request.TaskDetailApi;
import com.solrodor.hunter.widget.ChatView;
import com.solrodor.hunter.widget.MultipleItemDialog;
import com.solrodor.hunter.widget.ScrollGridView;
import com.solrodor.hunter.widget.ShareToSnsDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务或需求详情。
 * 
 */
public class HunterDetailActivity extends BaseActivity implements View.OnClickListener, ChatView.OnSendListener {
	public static final String HUNTER_TYPE_KEY = "hunter_type";
	public static final String HUNTER_DETAIL_KEY = "hunter_detail";

	private ImageView leftIcon;
	private ImageView hitIcon;
	private ImageView shareIcon;
	private TextView hitTv;
	private TextView chatTv;
	private TextView chatTvShare;
	private TextView titleView;
	private TextView nickNameView;
	/**
	 * 1 for news and anything else for a task; it is read from HUNTER_TYPE_KEY with 1 as the
	 * default.
	 */
	int hunterType;
	View progressBar;
	private TextView publishView;
	private NetworkImageView headerImage;
	private TextView locationView;
	private TextView contentView;
	private View hitLine;
	private GridView menuGrid;
	private ScrollGridView hitGrid;
	private int imageSpacing;
	private Resources resources;
	ChatView chatView;
	private SFListView listView;

	CommentListAdapter commentAdapter;
	private HitListAdapter hitAdapter;
	HunterDetail detail;
	/**
	 * Id of the comment being replied to; null means the next send is a top-level comment.
	 * mergeDetail clears it after each reload.
	 */
	String parentCommentId;
	MultipleItemDialog commentMenu;
	/**
	 * One-shot request to jump to the end of the comments on the next merge; mergeDetail resets it
	 * after jumping.
	 */
	boolean scrollToBottom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hunter_detail_activity);
		resources = getResources();
		imageSpacing = resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
		listView = (SFListView) findViewById(R.id.hunter_detail_sf_list);
		titleView = (TextView) findViewById(R.id.titleTv);
		leftIcon = (ImageView) findViewById(R.id.leftIv);
		progressBar = findViewById(R.id.hunter_detail_progressBar);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(this);
		titleView.setText(R.string.detail);
		chatView = (ChatView) findViewById(R.id.hunter_detail_chatView);
		chatView.setSendListener(this);

		View headerView = LayoutInflater.from(this).inflate(R.layout.home_activity_list_hunter_item, null);
		listView.addHeaderView(headerView);

		headerImage = (NetworkImageView) headerView.findViewById(R.id.headerIv);
		nickNameView = (TextView) headerView.findViewById(R.id.nickNameTv);
		publishView = (TextView) headerView.findViewById(R.id.publishTv);
		locationView = (TextView) headerView.findViewById(R.id.locationTv);
		contentView = (TextView) headerView.findViewById(R.id.newsContentTv);
		menuGrid = (GridView) headerView.findViewById(R.id.menu_grid_view);

		chatTv = (TextView) headerView.findViewById(R.id.chatTv);
		chatTvShare = (TextView) headerView.findViewById(R.id.shareTv);
		hitTv = (TextView) headerView.findViewById(R.id.hitTv);
		shareIcon = (ImageView) headerView.findViewById(R.id.shareIv);
		hitIcon = (ImageView) headerView.findViewById(R.id.hitIv);

		hitGrid = (ScrollGridView) headerView.findViewById(R.id.gv_hunter_hit_list_item);
		hitLine = headerView.findViewById(R.id.hunter_hit_line_layout);
		Intent intent = getIntent();

		// A detail held by the application takes precedence over the intent extra.
		detail = ((HunterApplication) getApplication()).getHunterDetail();
		if (detail == null) {
			detail = (HunterDetail) intent.getSerializableExtra(HUNTER_DETAIL_KEY);
		}
		hunterType = intent.getIntExtra(HUNTER_TYPE_KEY, 1);
		// Comments appear only once a reload supplies them. Loading more is off because each
		// reload replaces the whole list.
		listView.setAdapter(null);
		listView.setLoadMoreEnabled(false);
		((View) chatTv.getParent()).setOnClickListener(new ReplyClearClickListener(this));
		listView.setRefreshListener(new HunterListRefreshListener(this));
		listView.setOnItemClickListener(new HunterCommentItemClickListener(this));
		listView.setOnItemLongClickListener(new HunterCommentLongClickListener(this));
	}

	private void bindDetail() {
		// Expects detail.userInfo to be set; mergeDetail keeps the previous userInfo when a reload
		// has none.
		nickNameView.setText(detail.userInfo.nickName);
		publishView.setText(detail.time);
		locationView.setText(detail.userInfo.location);
		contentView.setText(detail.content);
		headerImage.setImageUrl(PathConfig.UrlConfig.getPictureServerUrl(this) + detail.userInfo.headUrl, imageLoader);
		headerImage.setDefaultImageResId(R.drawable.img_photo);
		List<ImageInfo> imageList = detail.getPictureUrls();

		// Pictures use min(count, 3) columns, e.g. 2 pictures give 2 columns and 5 give 3.
		if (imageList != null && imageList.size() > 0) {
			menuGrid.setVisibility(View.VISIBLE);
			int count = imageList.size();
			int imageWidth = calcImageColumnWidth(count);
			if (count < 3) {
				menuGrid.setNumColumns(count);
			} else {
				menuGrid.setNumColumns(3);
			}
			menuGrid.setColumnWidth(imageWidth);
			menuGrid.setAdapter(new PictureAdapter(HunterDetailActivity.this, imageList, imageLoader, imageWidth));
		} else {
			menuGrid.setVisibility(View.GONE);
		}

		chatTv.setText("" + detail.commentNum);

		CaseActionHelper.bindContentTags(context, contentView, detail, hunterType);
		if (detail.userInfo.isMan()) {
			CaseActionHelper.setRightDrawable(getResources(), nickNameView, R.drawable.mark_man_small);
		} else {
			CaseActionHelper.setRightDrawable(getResources(), nickNameView, R.drawable.mark_female_small);
		}

		menuGrid.setOnItemClickListener(new HunterPictureClickListener(this));

		// The hit adapter is built and set in both cases; only the visibility of the grid and its
		// line depends on whether anyone has hit yet.
		if (detail.hitsUsers != null && detail.hitsUsers.size() > 0) {
			hitLine.setVisibility(View.VISIBLE);
			hitGrid.setVisibility(View.VISIBLE);
			hitAdapter = new HitListAdapter(this, detail, false, hunterType);
		} else {
			hitAdapter = new HitListAdapter(this, detail, false, hunterType);
			hitLine.setVisibility(View.GONE);
			hitGrid.setVisibility(View.GONE);
		}

		hitGrid.setAdapter(hitAdapter);
		CaseActionHelper.bindHitButton(hunterType, this, detail, hitTv, hitIcon, hitGrid, hitLine, hitAdapter);

		ImageInfo sharedImage;
		// The share button gets the first picture, or null when there are none.
		if (detail.getPictureUrls() != null && detail.getPictureUrls().size() > 0) {
			sharedImage = detail.getPictureUrls().get(0);
		} else {
			sharedImage = null;
		}

		String shareHint;
		if (hunterType == 1) {
			shareHint = getResources().getString(R.string.get_produce);
		} else {
			shareHint = getResources().getString(R.string.please_produce);
		}

		CaseActionHelper.bindShareButton(this, chatTvShare, shareIcon, hunterType, detail.id, detail.content, sharedImage, new ShareToSnsDialog(this),
				shareHint);
		CaseActionHelper.bindProfileClick(detail.userInfo, headerImage, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the reload when neither the application nor the intent provided a detail, since
		// the requests need detail.id.
		if (detail != null) {
			refreshComments();
		}
	}

	final void refreshComments() {
		// News reloads with NewsDetailRequest keyed by newsId; tasks use TaskDetailApi keyed by
		// taskId.
		if (hunterType == 1) {
			loadNewsComments();
		} else {
			loadTaskComments();
		}
	}

	final void loadNewsComments() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("newsId", detail.id);
		new NewsDetailRequest(this, params).setCallback(new HunterDetailLoadCallback(this));
	}

	final void loadTaskComments() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("taskId", detail.id);
		new TaskDetailApi(this, params).setCallback(new HunterDetailRefreshCallback(this));
	}

	void mergeDetail(HunterDetail newDetail) {
		progressBar.setVisibility(View.GONE);
		// Keeps the current author when the reload omits one; every other field listed below is
		// overwritten, even with null.
		if (newDetail.userInfo != null) {
			detail.userInfo = newDetail.userInfo;
		}
		detail.hitsNum = newDetail.hitsNum;
		detail.hitsUsers = newDetail.hitsUsers;
		detail.commentNum = newDetail.commentNum;
		detail.content = newDetail.content;
		detail.brandId = newDetail.brandId;
		detail.brandName = newDetail.brandName;
		detail.cabinetId = newDetail.cabinetId;
		detail.cabinetName = newDetail.cabinetName;
		detail.cabinetPrice = newDetail.cabinetPrice;
		detail.cabinetTags = newDetail.cabinetTags;
		detail.tags = newDetail.tags;
		detail.time = newDetail.time;
		detail.commentList = newDetail.commentList;
		detail.picture = newDetail.picture;
		detail.isHit = newDetail.isHit;
		detail.source = newDetail.source;
		detail.status = newDetail.status;

		chatTv.setText("" + detail.commentNum);
		// A fresh adapter replaces the old one on each merge, so comments are never appended.
		commentAdapter = new CommentListAdapter(context, newDetail.commentList);
		listView.setAdapter(commentAdapter);
		if (scrollToBottom) {
			// Selects the row at getCount() to bring the end of the list into view.
			listView.setSelection(commentAdapter.getCount());
			scrollToBottom = false;
		}
		parentCommentId = null;
		listView.stopRefresh();
		listView.stopLoadMore();
		// bindDetail runs last so that the header shows the merged fields.
		bindDetail();
	}

	/**
	 * Below four columns the width leaves room for columnCount + 4 spacings; from four up it is
	 * fixed at three columns with seven spacings, the same as the three-column case. For example,
	 * with a 1080 px screen and a 10 px spacing, 2 columns give (1080 - 60) / 2 = 510 and 3 or
	 * more give (1080 - 70) / 3 = 336. The method is called only with a positive count, since 0
	 * would divide by zero.
	 */
	private int calcImageColumnWidth(int columnCount) {
		int screenWidth = resources.getDisplayMetrics().widthPixels;
		if (columnCount < 4) {
			return (screenWidth - imageSpacing * (columnCount + 4)) / columnCount;
		} else {
			return (screenWidth - imageSpacing * 7) / 3;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			finishWithAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSend(String inputText) {
		// Routes the text to the news or the task comment request; a set parentCommentId makes it
		// a reply.
		if (hunterType == 1) {
			sendNewsComment(inputText, parentCommentId);
		} else {
			sendTaskComment(inputText, parentCommentId);
		}
	}

	private void sendTaskComment(String content, String parentId) {
		Map<String, Object> request = new HashMap<String, Object>();

		request.put("taskId", detail.id);
		request.put("content", content);
		// parentId is sent only for replies; when it is null the key is left out.
		if (!(parentId == null)) {
			request.put("parentId", parentId);
		}
		chatView.showProgress();
		new TaskCommentRequest(this, request).setCallback(new HunterReloadCallback(this));
	}

	private void sendNewsComment(String content, String parentId) {
		Map<String, Object> request = new HashMap<String, Object>();

		request.put("newsId", detail.id);
		request.put("content", content);
		if (!(parentId == null)) {
			request.put("parentId", parentId);
		}
		chatView.showProgress();
		new NewsCommentRequest(this, request).setCallback(new HunterRetryCallback(this));
	}

	@SuppressWarnings("serial")
	void showCommentMenu(final CommentInfo comment) {
		commentMenu = new MultipleItemDialog(context);
		commentMenu.hideTitle();

		// Gson's LinkedTreeMap iterates in insertion order, so the delete entry, when present,
		// comes before the copy entry.
		Map<String, View.OnClickListener> entries = new LinkedTreeMap<String, View.OnClickListener>();

		// Delete is offered only on comments whose author id equals the current user id; a comment
		// with no userInfo gets only the copy entry.
		if (comment.userInfo != null && comment.userInfo.userId.equals(((HunterApplication) getApplication()).getCurrentUserId())) {
			entries.put("删除消息", new CommentOptionListener(this, comment));
		}
		entries.put("复制文本", new HunterCommentCopyListener(this, comment));
		commentMenu.addItems(entries);
		if (!commentMenu.isShowing()) {
			commentMenu.show();
		}
	}

	protected void deleteComment(CommentInfo deleted) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the comment id is sent.
		params.put("commentId", deleted.id);
		new NewsDeleteCommentRequest(this, params).setCallback(new HunterFavoriteCallback(this));
	}

	protected void reportComment(CommentInfo reported) {
		Map<String, Object> request = new HashMap<String, Object>();
		// Also sends only the comment id, here through DeleteCommentRequest.
		request.put("commentId", reported.id);
		new DeleteCommentRequest(this, request).setCallback(new HunterHitsCallback(this));
	}
}
