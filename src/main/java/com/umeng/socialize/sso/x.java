/*
 * Abstract base for an SSO platform handler: subclasses supply authorization, the activity-result
 * callback, platform ID, sharing and entity creation. The base holds shared fields and an enabled
 * flag, and c() releases the handler through u only once z is set.
 */
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.an;
import com.umeng.socialize.bean.ao;
import com.umeng.socialize.bean.i;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public abstract class x {

    protected an u = an.b();

    public Context v_2 = null;

    protected SocializeListeners.SnsPostListener w = null;

    protected String x = "";

    protected UMediaObject y_2 = null;

    protected i z = null;

    public abstract void a(Activity activity,
            SocializeListeners.UMAuthListener listener);

    // 调用SSO授权后的回调函数
    public abstract void a(int requestCode, int resultCode, Intent data);

    /**
     * 获取本SSO平台的ID
     */
    public abstract int l();

    /**
     * Does nothing unless a subclass overrides it, so the listener is never called here.
     */
    public void a(ao shareContent, SHARE_MEDIA platform,
                  SocializeListeners.SocializeClientListener listener) {

    }

    /**
     * 用此平台分享，实现分享。
     */
    protected abstract void a(i entity, ao media,
            SocializeListeners.SnsPostListener listener);

    /**
     * 创建自己平台需要的数据。
     */
    protected abstract i b();

    /**
     * 设置当前SSO Handler是否授权
     */
    protected abstract void a(boolean isAuthed);

    protected abstract boolean d();

    /**
     * Defaults to true; s() reads it and d(boolean) sets it without any checks.
     */
    protected boolean A = true;

    public boolean s() {
        return A;
    }

    public void d(boolean enabled) {
        A = enabled;
    }

    /**
     * 取消授权和监听
     */
    public void c() {
        // With z still null, c() returns without touching u, so neither call runs.
        if (z != null) {
            u.a(z);
            u.d(this);
        }
    }

    public abstract boolean m();

}
