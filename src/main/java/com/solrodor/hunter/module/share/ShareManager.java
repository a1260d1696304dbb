/*
 * Wraps the Umeng social SDK behind one shared instance that shows a share panel for a title,
 * content, image and link. The first getInstance call creates the service and applies its setup
 * once. Every later call only swaps in the given activity. share then sets the content and image
 * on the service and rebuilds both handlers for the link and title before opening the panel.
 * getInstance must run before share so that activity is current.
 */
package com.solrodor.hunter.module.share;

import android.app.Activity;
import android.text.TextUtils;

import com.solrodor.hunter.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.an;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.p;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.y;

public final class ShareManager {
	/**
	 * Created lazily inside the synchronized getInstance, so concurrent first calls build only one
	 * instance.
	 */
	private static ShareManager instance = null;
	private Activity activity;
	private UMSocialService socialService;
	private an config;
	private y weixinHandler;
	private y weixinCircleHandler;
	
	public static synchronized ShareManager getInstance(Activity activity){
		if(instance == null){
			instance = new ShareManager(activity);
		}
		// Replacing the activity on every call means images and the panel use the caller's
		// activity, not the one from the first call.
		instance.activity = activity;
		return instance;
        
	}
	
	private ShareManager(Activity activity){
		// The setup runs only here, so it happens once per process no matter how many times
		// getInstance is called.
		init(activity);
	}
	
    private void init(Activity activity) {
    	this.activity = activity;
    	//友盟
    	socialService = p.a("com.umeng.share", RequestType.SOCIAL);
    	//分享配置
    	config = socialService.a();
    	config.a(true);
    	config.b(true);
    	//设置分享面板上的内容
		config.b(SHARE_MEDIA.QZONE,SHARE_MEDIA.TENCENT,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA);
	}

	/**
     * 分享，使用友盟
     * 
     * @param title 分享标题
     * @param content 分享内容
     * @param imagePath 图片路径
     * @param shareUrl 分享地址
     */
    public void share(String title,String content,String imagePath,String shareUrl){
    	//设置分享内容
    	socialService.a(content);
        // isEmpty treats both null and "" as no image, which selects the launcher icon.
        if ( !TextUtils.isEmpty(imagePath)) {
        	//使用提供的分享图
        	socialService.a((UMediaObject) new UMImage(activity, imagePath));
        } else {
        	//没有分享图时使用应用图标
            socialService.a((UMediaObject) new UMImage(activity,R.drawable.ic_launcher));
        }
        //微信好友
        weixinHandler = config.a(activity, "YOUR_WEIXIN_APP_ID", shareUrl);
        // The title reaches only the two handlers. The content, the image and the panel call all
        // go through socialService.
        weixinHandler.c(title);
        //微信朋友圈
        weixinCircleHandler = config.b(activity, "YOUR_WEIXIN_APP_ID", shareUrl);
        // Both handler fields are replaced on every share call, so they always hold the most
        // recent link and title.
        weixinCircleHandler.d(title);
        //弹出分享面板
        socialService.a(activity,false);
    }
    

}
