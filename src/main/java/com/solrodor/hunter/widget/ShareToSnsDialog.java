/*
 * Lets the user share a subject, text, image and link to several social platforms, copy the link,
 * or request brand information. configureShare must run first, because it creates the share
 * service, the image and the per-platform content that onClick reads. onClick picks the platform
 * from the tapped view, passes that platform's media, posts through shareWithText, and then always
 * dismisses the dialog. setBrandId reveals the brand entry and hides the secondary platforms,
 * which also makes the WEIXIN_CIRCLE share send the subject instead of the title.
 */
package com.solrodor.hunter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.request.BrandInfoRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.media.WeiXinShareContent;

import java.util.HashMap;

/**
 * 分享到社交平台的对话框
 */
public class ShareToSnsDialog extends Dialog implements View.OnClickListener {
	private LayoutInflater inflater;
	Context context;
	private View contentView;

	/**
	 * Both are created by shareConfig in configureShare. weixinCircleHandler is given text again
	 * in onClick.
	 */
	private com.umeng.socialize.sso.y weixinHandler, weixinCircleHandler;

	private UMImage shareImage;

	/**
	 * QQZone 相关的内容
	 */
	private QZoneShareContent qzoneContent;
	/**
	 * Filled by configureShare from linkUrl; the copy entry puts this value on the clipboard.
	 */
	private String shareLink = "";
	String shareTitle = "";
	private String brandId;
	private TextView shareHunterView;
	private UMSocialService shareService;
	private SocializeConfig shareConfig;
	private String shareSubject = "";
	private String imageUrl;
	/**
	 * Set only by hideSecondaryShareItems, and nothing in this class turns it back off.
	 */
	boolean secondaryHidden = false;

	public ShareToSnsDialog(Context context) {
		super(context, R.style.myDialog);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(R.layout.share_to_sns_layout, null);
		contentView.findViewById(R.id.ll_share_to_weixin).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share_to_sina).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share_to_qq_zone).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share_to_wechat).setOnClickListener(this);
		contentView.findViewById(R.id.ll_share_to_copy).setOnClickListener(this);
		contentView.findViewById(R.id.cancel_item_view).setOnClickListener(this);
		shareHunterView = (TextView) contentView.findViewById(R.id.share_hunter_item_view);
		shareHunterView.setOnClickListener(this);
	}

	/**
	 * weiboText becomes shareTitle and linkUrl becomes shareLink. The subject is wrapped in 【 】
	 * for the image and the QZone content, so "Spring" becomes "【Spring】".
	 */
	public void configureShare(String subject, String weiboText, String imgUrl, String linkUrl) {
		this.shareSubject = subject;
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		shareService.a(weiboText);
		shareConfig = shareService.getConfig();
		shareConfig.C();
		// Without an image url, the share image falls back to the launcher icon.
		if (!TextUtils.isEmpty(imgUrl)) {
			shareImage = new UMImage(context, imgUrl);
		} else {
			shareImage = new UMImage(context, R.drawable.ic_launcher);
		}
		this.imageUrl = imgUrl;
		shareImage.b("【" + subject + "】");
		// qq zone
		qzoneContent = new QZoneShareContent();
		qzoneContent.a("【" + subject + "】");
		qzoneContent.a(shareImage);
		qzoneContent.e(weiboText);
		qzoneContent.b(linkUrl);

		// 默认分享
		shareService.a((UMediaObject) shareImage);

		// 微信
		shareConfig.b(context, "YOUR_WECHAT_APP_ID", null);
		weixinHandler = shareConfig.a(context, "YOUR_WECHAT_APP_ID", linkUrl);
		weixinHandler.c(weiboText);
		weixinCircleHandler = shareConfig.b(context, "YOUR_WECHAT_APP_ID", linkUrl);
		weixinCircleHandler.d(weiboText);

		shareService.getConfig().d(new com.umeng.socialize.sso.j());
		shareService.getConfig().d(new com.umeng.socialize.sso.k());

		shareLink = linkUrl;
		shareTitle = weiboText;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		params.x = 0;
		params.y = dm.widthPixels;
		// The dialog is 95% of the screen width and centered, for example (int)(1080 * 0.95) =
		// 1026 px.
		params.width = (int) (dm.widthPixels * 0.95);
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

	}

	@Override
	public void onClick(View v) {
		// Every case falls through to the dismiss call below. The cancel entry has no case of its
		// own and only dismisses.
		switch (v.getId()) {
			// weixin cimcle
			case R.id.ll_share_to_weixin:
				// Each platform branch passes its own media to shareService.a first, since an
				// earlier click may have passed other media such as qzoneContent, weixinContent or
				// null.
				shareService.a((UMediaObject) shareImage);
				if (this.secondaryHidden) {
					this.shareWithText(SHARE_MEDIA.WEIXIN_CIRCLE, this.shareSubject);
					// 重新设置 一下
					this.weixinCircleHandler.d(this.shareSubject);
				}  else {
					this.shareWithText(SHARE_MEDIA.WEIXIN_CIRCLE, this.shareTitle);
				}
				break;
			case R.id.ll_share_to_qq_zone:
				shareService.a(qzoneContent);
				// 配置QQ
				com.umeng.socialize.sso.b qqSsoHandler = new com.umeng.socialize.sso.b((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				com.umeng.socialize.sso.b.a(shareLink);
				shareService.getConfig().d(qqSsoHandler);
				// Title and link are joined by a newline, so the title "New case" and the link L
				// give "New case\nL".
				this.shareWithText(SHARE_MEDIA.QZONE, this.shareTitle + "\n" + this.shareLink);
				break;
			case R.id.ll_share_to_sina:
				// When configureShare had no image url, null is passed instead of the
				// launcher-icon image.
				if (TextUtils.isEmpty(this.imageUrl)) {
					shareService.a((UMediaObject) null);
				} else {
					shareService.a((UMediaObject) shareImage);
				}
				this.shareWithText(SHARE_MEDIA.SINA, this.shareTitle + "\n" + this.shareLink);
				break;
			case R.id.ll_share_to_wechat:
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.e(this.shareTitle);
				weixinContent.a(this.shareSubject);
				weixinContent.b(this.shareLink);
				weixinContent.a(shareImage);
				shareService.a(weixinContent);
				// 设置微信好友分享内容
				this.shareWithText(SHARE_MEDIA.WEIXIN, this.shareTitle + "\n" + this.shareLink);
				break;
			case R.id.ll_share_to_copy:
				// 获取剪贴板管理器：
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(this.shareLink);
				Toast.makeText(context, R.string.copy_ok, Toast.LENGTH_SHORT).show();
				break;
			case R.id.share_hunter_item_view:
				this.submitBrandRequest();
				break;
		}
		this.dismiss();
	}

	/**
	 * Goes through shareService.a with a ShareAuthListener bound to the platform, whereas onClick
	 * posts through shareWithText.
	 */
	void performShare(final SHARE_MEDIA platform) {
		shareService.a(context, platform, new ShareAuthListener(this, platform));
	}

	/**
	 * Showing the brand entry also hides the secondary platforms, so the dialog stays in that
	 * reduced form.
	 */
	public void setBrandId (String brandId) {
		this.brandId = brandId;
		this.shareHunterView.setVisibility(View.VISIBLE);
		this.hideSecondaryShareItems();
	}

	public void hideSecondaryShareItems () {
		contentView.findViewById(R.id.ll_share_to_sina).setVisibility(View.GONE);
		contentView.findViewById(R.id.ll_share_to_qq_zone).setVisibility(View.GONE);
		// Setting the flag switches the WEIXIN_CIRCLE share in onClick to the subject.
		contentView.findViewById(R.id.ll_share_seconde_layout).setVisibility(View.GONE);
		this.secondaryHidden = true;
	}

	/**
	 * The content is passed to shareService.a before posting, so it replaces the text
	 * configureShare gave.
	 */
	final void shareWithText(SHARE_MEDIA platform, String content) {
		shareService.a(content);
		shareService.b(context, platform, new SharePostListener(this));
	}

	/**
	 * context must be a BaseActivity. The loading dialog is shown here, and both it and the
	 * non-cancelable message dialog are handed to HunterShareCallback, which is set as the
	 * request's callback.
	 */
	void submitBrandRequest() {
		MessageDialog messageDialog = new MessageDialog(context);
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setCancelable(false);
		messageDialog.setButton(-1, context.getResources().getString(R.string.close), new DismissClickListener(this, messageDialog));
		final LoadingDialog loadingDialog = new LoadingDialog(context, context.getResources().getString(R.string.app_loading));
		loadingDialog.show();
		HashMap<String, Object> query = new HashMap<String, Object>();
		query.put("brandId", brandId);
		BrandInfoRequest request = new BrandInfoRequest((BaseActivity) context, query);
		request.setCallback(new HunterShareCallback(this, loadingDialog, messageDialog));
	}
}
