/*
 * Fills the bar shown under a case image from a CaseBean. Both constructors run init, which
 * inflates image_bottom_layout as a child, looks up the text and image views and casts the context
 * to BaseActivity, so the layout must be created from such an activity. bind then hands comment
 * count, content text and the hit button to CaseActionHelper and decides which click handlers to
 * install.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;

/**
 * 案例中图片布局
 *
 */
public class ImageBottomLayout extends FrameLayout {
	
	private TextView contentText;
	private TextView leftText;
	private TextView midText;
	private TextView rightText;
	
	private ImageView midImage;
	private ImageView rightImage;
	Context context;
	CaseBean caseBean;
	BaseActivity activity;

	public ImageBottomLayout(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.image_bottom_layout, null));
		contentText = (TextView)findViewById(R.id.image_bottom_tv);
		leftText = (TextView)findViewById(R.id.image_bottom_left_tv);
		midText = (TextView)findViewById(R.id.image_bottom_mid_tv);
		rightText = (TextView)findViewById(R.id.image_bottom_right_tv);
		
		midImage = (ImageView)findViewById(R.id.image_bottom_mid_iv);
		rightImage = (ImageView)findViewById(R.id.image_bottom_right_iv);
		this.activity = (BaseActivity)context;
	}

	public ImageBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void bind(CaseBean caseBean, boolean canEdit) {
		this.caseBean = caseBean;
		
		CaseActionHelper.bindCaseCommentCount(leftText, activity, this.caseBean);
		CaseActionHelper.bindContentTagsText(activity, contentText, caseBean.getContent(), caseBean.getTags(), caseBean.getPrice(), null, true);
		if (caseBean.isAttention()) {//有关注项
			((View)midText.getParent()).setOnClickListener(new ImageBottomLayoutClickListener(this));
			midText.setText(caseBean.getHitsNum() + "");
		}else {
			CaseActionHelper.bindCaseHitButton(activity, caseBean, midText, midImage, null, null, null);
		}
		
		if (canEdit) {
			rightText.setVisibility(View.VISIBLE);
			((View)rightText.getParent()).setOnClickListener(new CaseDetailClickListener(this));
		}else {
			rightText.setVisibility(View.GONE);
		}
	}

}
