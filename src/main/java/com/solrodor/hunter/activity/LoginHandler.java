/*
 * Runs login steps posted as message codes, on the thread whose looper this handler was created
 * on. Code 1 closes every other activity. Code 2 fills the login info from the QQ profile and
 * opens the identity chooser. Codes 3 and 4 show failure toasts. Codes 5 and 6 clear or restore
 * the empty-field errors chosen by the activity's loginInProgress and isBusy flags.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrodor.hunter.R;

class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.app.finishAllActivitiesExcept(activity.getClass().getSimpleName());
                break;

            case 2:
                Intent intent = new Intent(activity.activityContext, IdentityChooserActivity.class);
                // Code 2 follows QqUserInfoFetcher storing qqUserInfo. When it is null, the login
                // info keeps its earlier values.
                if (activity.qqUserInfo != null) {
                    activity.loginInfo.nickName = activity.qqUserInfo.nickname;
                    // sex becomes 1 only for the exact value 男 and 0 for anything else.
                    activity.loginInfo.sex = (activity.qqUserInfo.gender.equals("男") ? 1 : 0);
                    activity.loginInfo.headUrl = activity.qqUserInfo.figureurl_qq_2;
                    activity.app.setUserLoginInfo(activity.loginInfo);
                }

                if (!TextUtils.isEmpty(activity.loginInfo.headUrl))
                    activity.loginInfo.headUrl = activity.loginInfo.headUrl.replace("\\/", "/");
                intent.putExtra("type", 1);
                intent.putExtra("user_info", activity.loginInfo);
                // The chooser gets type 1 and the login info, and this screen then finishes.
                activity.startActivity(intent);
                activity.finishWithAnimation();
                break;

            case 3:
                Toast.makeText(activity, "获取QQ个人资料失败", Toast.LENGTH_SHORT).show();
                break;

            case 4:
                Toast.makeText(activity, "获取新浪微博个人资料失败.", Toast.LENGTH_SHORT).show();
                break;

            case 5:
                if (activity.loginInProgress)
                    activity.accountEdit.setError(null);

                if (activity.isBusy)
                    activity.passwordEdit.setError(null);
                break;

            case 6:
                if (activity.loginInProgress)
                    activity.accountEdit.setError(activity.getString(R.string.user_account_empty));

                if (activity.isBusy)
                    activity.passwordEdit.setError(activity.getString(R.string.user_password_empty));
                break;
        }
    }

}
