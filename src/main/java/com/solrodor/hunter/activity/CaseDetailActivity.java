/*
 * Shows one case's detail screen: the case body is a header view of a comment list, and a chat bar
 * at the bottom posts comments. The case object comes from the application if it holds one,
 * otherwise from the launching intent. Each onResume requests the detail again. applyCaseDetail
 * copies the server fields onto the held case, rebuilds the comment adapter and rebinds the header
 * through bindCase. Sending, deleting and loading go through request objects whose callbacks are
 * built with this activity. replyParentId carries a reply target into the next send and is cleared
 * after each refresh.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.CommentListAdapter;
import com.solrodor.hunter.adapter.HitListAdapter;
import com.solrodor.hunter.adapter.PictureAdapter;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.request.CaseDetailRequest;
import com.solrodor.hunter.request.CommentDeleteRequest;
import com.solrodor.hunter.request.CommentSendRequest;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.CommentInfo;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.widget.ChatView;
import com.solrodor.hunter.widget.MultipleItemDialog;
import com.solrodor.hunter.widget.ScrollGridView;
import com.solrodor.hunter.widget.ShareToSnsDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseDetailActivity extends BaseActivity implements View.OnClickListener, ChatView.OnSendListener {

	/**
	 * Intent extra key for a serialized CaseBean; it is read only when the application returns no
	 * current case.
	 */
	public static final String DETAIL_KEY = "hunter_detail";

	private SFListView listView;
	ChatView chatView;
	View progressBar;

	CommentListAdapter commentAdapter;
	MultipleItemDialog commentDialog;
	/**
	 * Parent comment id attached to the next sent comment; null means a top-level comment, and
	 * applyCaseDetail resets it to null after every refresh.
	 */
	String replyParentId;

	private ImageView leftIcon;
	private TextView titleText;
	private Resources resources;
	/**
	 * Pixel gap between picture cells, read once in onCreate and used only by
	 * calcImageColumnWidth.
	 */
	private int imageHorizontalSpace;

	private TextView contentText;
	private GridView pictureGrid;
	private TextView brandIdText;
	
	private ImageView shareIcon;
	private ImageView hitIcon;
	private TextView chatText;
	private HitListAdapter hitsAdapter;
	private ScrollGridView hitsGridView;
	private TextView hitText;
	private TextView shareText;
	private View hitsLayout;
	/**
	 * 标志位，标志是否开启滚动到底部
	 */
	boolean pendingScroll = false;

	/**
	 * The case on screen; applyCaseDetail updates this object field by field rather than replacing
	 * it.
	 */
	CaseBean caseBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hunter_detail_activity);

		resources = getResources();
		imageHorizontalSpace = resources
				.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);

		listView = (SFListView) findViewById(R.id.hunter_detail_sf_list);

		titleText = (TextView) findViewById(R.id.titleTv);

		leftIcon = (ImageView) findViewById(R.id.leftIv);
		progressBar = findViewById(R.id.hunter_detail_progressBar);

		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(this);

		titleText.setText(R.string.detail);

		chatView = (ChatView) findViewById(R.id.hunter_detail_chatView);
		chatView.setSendListener(this);

		// The list-row layout is reused as the detail header: the user info block is hidden and
		// the brand block shown right after it is added to the list.
		View detailViewGroup = LayoutInflater.from(this).inflate(
				R.layout.home_activity_list_hunter_item, null);

		listView.addHeaderView(detailViewGroup);

		detailViewGroup.findViewById(R.id.userInfoRL).setVisibility(View.GONE);
		detailViewGroup.findViewById(R.id.brand_ll).setVisibility(View.VISIBLE);

		contentText = (TextView) detailViewGroup.findViewById(R.id.newsContentTv);
		pictureGrid = (GridView) detailViewGroup.findViewById(R.id.menu_grid_view);
		brandIdText = (TextView) detailViewGroup.findViewById(R.id.brand_id_tv);

		
		chatText = (TextView) detailViewGroup.findViewById(R.id.chatTv);
		shareText = (TextView) detailViewGroup.findViewById(R.id.shareTv);
		hitText = (TextView) detailViewGroup.findViewById(R.id.hitTv);
		shareIcon = (ImageView) detailViewGroup.findViewById(R.id.shareIv);
		hitIcon = (ImageView) detailViewGroup.findViewById(R.id.hitIv);
		
		hitsGridView = (ScrollGridView) detailViewGroup.findViewById(R.id.gv_hunter_hit_list_item);
		hitsLayout = detailViewGroup.findViewById(R.id.hunter_hit_line_layout);

		Intent intent = getIntent();

		// If neither the application nor the intent supplies a case, caseBean stays null and
		// onResume never sends a detail request.
		caseBean = ((HunterApplication) getApplication()).getCaseBean();
		if (caseBean == null) {
			caseBean = (CaseBean) intent.getSerializableExtra(DETAIL_KEY);
		}
		// No comment adapter exists until the first detail response arrives; load-more is off
		// because each response carries the whole comment list.
		listView.setAdapter(null);
		listView.setPullLoadEnable(false);

		((View) chatText.getParent()).setOnClickListener(new ClearReplyClickListener(this));

		listView.setListViewListener(new CaseDetailRefreshListener(this));

		listView.setOnItemClickListener(new CommentItemClickListener(this));

		listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));
	}

	/**
	 * Fills every header view from caseBean and rebuilds the hits adapter and share dialog; it
	 * runs after each detail response, so all these views are reset on every refresh.
	 */
	private void bindCase() {
		NumberFormat formater = NumberFormat.getInstance();
		// At least three integer digits with the default locale's formatting, so number 7 shows as
		// "007" and 1234 as "1,234" in an English locale.
		formater.setMinimumIntegerDigits(3);
		String number = formater.format(caseBean.getNumber());

		brandIdText.setText(number);
		contentText.setText(caseBean.getContent());

		List<ImageInfo> imageUrls = caseBean.getPictureUrls();
		if (imageUrls!=null && imageUrls.size()>0) {
			 pictureGrid.setVisibility(View.VISIBLE);
	        int imageNum = imageUrls.size();
	        // Column count equals the image count below 3 and is capped at 3; with 2 images the
	        // grid has 2 columns of the width computed for n = 2.
	        int columnWidth = calcImageColumnWidth(imageNum);
	        if (imageNum < 3) {
	            pictureGrid.setNumColumns(imageNum);
	        } else {
	            pictureGrid.setNumColumns(3);
	        }
	        pictureGrid.setColumnWidth(columnWidth);
			pictureGrid.setAdapter(new PictureAdapter(
					CaseDetailActivity.this, imageUrls, imageLoader, columnWidth));
		} else {
			pictureGrid.setVisibility(View.GONE);
		}
        
        chatText.setText(caseBean.getCommentNum()+"");
        
        // Overwrites the plain text set a few lines above with content, tags and price combined.
        CaseActionHelper.bindContentTagsText(
				this, contentText, caseBean.getContent(), caseBean.getTags(), caseBean.getPrice(), null, false);
        
        pictureGrid.setOnItemClickListener(new CaseImageClickListener(CaseDetailActivity.this));

		// Both branches build the same adapter; only the visibility of the hits row and grid
		// differs.
		if(caseBean.getHitsUsers()!=null && caseBean.getHitsUsers().size()>0) {
			hitsLayout.setVisibility(View.VISIBLE);
			hitsGridView.setVisibility(View.VISIBLE);
			hitsAdapter = new HitListAdapter(CaseDetailActivity.this,caseBean, false,3);
		} else {
			hitsAdapter = new HitListAdapter(CaseDetailActivity.this,caseBean, false,3);
			hitsLayout.setVisibility(View.GONE);
			hitsGridView.setVisibility(View.GONE);
		}
		hitsGridView.setAdapter(hitsAdapter);
		
		String docId = ((HunterApplication)getApplication()).getCurrentUserId();
		// The hit button is wired only when the viewer is not the case owner; on one's own case
		// only a fixed icon is shown.
		if (!docId.equals(caseBean.getUserInfo().userId)) {
			CaseActionHelper.bindCaseHitButton(
					this, caseBean, hitText, hitIcon, hitsGridView, hitsLayout, hitsAdapter);
		} else {
			hitIcon.setImageResource(R.drawable.icon_case_no_save);
		}
        
        // The first picture becomes the share thumbnail; it stays null when the case has no
        // pictures.
        ImageInfo imageInfo = null;
        if (caseBean.getPictureUrls() != null && caseBean.getPictureUrls().size() > 0) {
            imageInfo = caseBean.getPictureUrls().get(0);
        }
        StringBuilder shareContent = new StringBuilder();
        shareContent.append(caseBean.getCabinetName());
        shareContent.append(caseBean.getBrandName());
        shareContent.append("");
        // The share text is read from contentText after bindContentTagsText has rewritten it, so
        // it includes the tags and price formatting.
        CaseActionHelper.bindShareButton(
        		this, shareText, shareIcon, 3, caseBean.getId(),
        		contentText.getText().toString(), imageInfo,
                new ShareToSnsDialog(this), shareContent.toString());
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including the first one after onCreate, which is where the
        // screen is first bound.
        if (this.caseBean != null) {
            loadCaseDetail();
        }
    }

	/**
	 * Sends the case id. The response is handled by a CaseDetailCallback built with this activity.
	 */
	final void loadCaseDetail() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("", caseBean.getId());
		new CaseDetailRequest(this, params).setCallback(new CaseDetailCallback(this));
	}

	/**
	 * 更新case的详情数据，包含命中数据，评论数据等
	 */
	void applyCaseDetail(CaseBean caseDetail) {
		// Copies the server fields one by one; fields not listed here, such as the case id and
		// number, keep the values of the original case.
		progressBar.setVisibility(View.GONE);

        //更新caseBean数据
        caseBean.setHitsNum(caseDetail.getHitsNum());
        caseBean.setHitsUsers(caseDetail.getHitsUsers());
        caseBean.setCommentNum(caseDetail.getCommentNum());
        caseBean.setUserInfo(caseDetail.getUserInfo());
        caseBean.setContent(caseDetail.getContent());
        caseBean.setBrandId(caseDetail.getBrandId());
        caseBean.setBrandName(caseDetail.getBrandName());
        caseBean.setPrice(caseDetail.getPrice());
        caseBean.setCabinetName(caseDetail.getCabinetName());
        caseBean.setCommentList(caseDetail.getCommentList());
        caseBean.setPicture(caseDetail.getPicture());
        caseBean.setTags(caseDetail.getTags());
        caseBean.setState(caseDetail.getState());
        caseBean.setIsHit(caseDetail.getIsHit());
        caseBean.setDeposit(caseDetail.getDeposit());

        chatText.setText(caseBean.getCommentNum() + "");
        // The adapter is recreated on each refresh and gets the response's own comment list, the
        // same list just set on caseBean.
        commentAdapter = new CommentListAdapter(context, caseDetail.getCommentList());
        listView.setAdapter(commentAdapter);

        if (pendingScroll) {
            // Jumps toward the end of the list; positions include the header added in onCreate, so
            // a count of 5 comments selects position 5, the last comment behind the header.
            listView.setSelection(commentAdapter.getCount());
            pendingScroll = false;
        }

		// The reply target is dropped after each refresh, so the next send is top-level unless a
		// reply is chosen again.
		replyParentId = null;

		listView.stopRefresh();
		listView.stopLoadMore();
		// The header is rebound last so it shows the values just copied onto caseBean.
		bindCase();
	}

	/**
	 * 计算图片所占用的宽度
	 */
	private int calcImageColumnWidth(int n) {
		// Width per picture column: the content width is the screen width minus 40 dp, then gaps
		// are subtracted and the rest is split among the columns.
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int screenWidth = metrics.widthPixels;

		float density = metrics.density;
		int contentWidth = screenWidth - (int) (density * 40.0F);
		// 少于4张时按实际张数分列，否则固定3列
		if (n < 4) {
			// Example: 1080 px screen at density 3 gives 960; with a 10 px gap and n = 2, (960 -
			// 60) / 2 = 450. n = 3 gives the same result as the branch below. bindCase never
			// passes 0, which would divide by zero.
			return (contentWidth - (n + 4) * imageHorizontalSpace) / n;
		}
		// Four or more pictures: three columns, e.g. (960 - 70) / 3 = 296 with the numbers above.
		return (contentWidth - imageHorizontalSpace * 7) / 3;
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; other views fall through to default.
		switch (v.getId()) {
		case R.id.leftIv:
			finishWithAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSend(String comment) {
		// Called by ChatView; sends the comment as a reply when replyParentId was set, otherwise
		// as a top-level comment.
		sendComment(comment, replyParentId);
	}

	private void sendComment(String comment, String parentId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("", caseBean.getId());
		params.put("content", comment);
		// parentId is left out of the request entirely when there is no reply target.
		if (parentId != null) {
			params.put("parentId", parentId);
		}
		// Progress shows on the chat bar before the request; the result goes to a
		// CaseRefreshCallback built with this activity.
		chatView.showProgress();
		new CommentSendRequest(this, params).setCallback(new CaseRefreshCallback(this));
	}

	void showCommentMenu(CommentInfo comment) {

		// A new dialog is built on every call; LinkedTreeMap keeps insertion order, so items
		// appear in the order they are put.
		commentDialog = new MultipleItemDialog(context);

		commentDialog.hideTitle();
		Map<String, View.OnClickListener> items = new LinkedTreeMap<String, View.OnClickListener>();

		// The reply item is added only when the comment's author id equals the current user id.
		if (comment.userInfo != null && comment.userInfo.userId.equals(((HunterApplication) getApplication()).getCurrentUserId())) {
			items.put("", new CaseCommentReplyListener(this, comment));
		}

		items.put("", new CaseCommentCopyListener(this, comment));

		commentDialog.addItems(items);
		if (!commentDialog.isShowing()) {
			commentDialog.show();
		}
	}

	/**
	 * Deletes by comment id alone; the result goes to a CommentPostCallback built with this
	 * activity.
	 */
	protected void deleteComment(CommentInfo detail) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("commentId", detail.id);
		new CommentDeleteRequest(this, params).setCallback(new CommentPostCallback(this));
	}

}
