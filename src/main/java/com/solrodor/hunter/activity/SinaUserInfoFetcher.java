package com.solrodor.hunter.activity;

/**
 * Stand-in for the Sina Weibo profile fetch that follows a Weibo sign-in. The Weibo service is a
 * sign-in service that is not rebuilt here, so no profile can be had: the fetch reports its
 * failure (message 4) as a failed request would.
 */
class SinaUserInfoFetcher implements Runnable {

    final LoginActivity activity;

    SinaUserInfoFetcher(LoginActivity activity, String openId) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.uiHandler != null)
            activity.uiHandler.sendEmptyMessage(4);
    }

}
