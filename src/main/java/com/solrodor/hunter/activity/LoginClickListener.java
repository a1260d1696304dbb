/*
 * Routes clicks on login screen views by id. The login button validates input and starts an
 * account login. Other views close the screen, open registration, start QQ or Sina login, scroll
 * the form, or toggle password visibility.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.solrodor.hunter.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginTv:
                String user = activity.accountEdit.getText().toString().trim();
                String pwd = activity.passwordEdit.getText().toString().trim();

                // Trimmed input is checked account first, so an empty account reports only that
                // error even when the password is also empty. loginInProgress and isBusy mark
                // which field failed, for LoginHandler's later set or clear of the errors.
                if (TextUtils.isEmpty(user)) {
                    activity.accountEdit.requestFocus();
                    activity.accountEdit.setError(activity.getString(R.string.user_account_empty));
                    activity.loginInProgress = true;
                } else if (TextUtils.isEmpty(pwd)) {
                    activity.passwordEdit.requestFocus();
                    activity.passwordEdit.setError(activity.getString(R.string.user_password_empty));
                    activity.isBusy = true;
                } else
                    activity.loginWithAccount(0);
                break;

            case R.id.leftIv:
                activity.finishWithAnimation();
                break;

            case R.id.register_text_view:
                Intent intent = new Intent();
                intent.setClass(activity, RegisterActivity.class);
                // The registration screen is opened for a result under request code 1.
                activity.startActivityForResult(intent, 1);
                break;

            case R.id.qq_login_text_layout:
                activity.loginWithSocialMedia(SHARE_MEDIA.QZONE);
                break;

            case R.id.accountEdtv:
                if (activity.scrollView != null)
                    activity.scrollView.postDelayed(new LoginScrollRunnable(this), 150);
                break;

            case R.id.sina_login_text_layout:
                activity.loginWithSocialMedia(SHARE_MEDIA.SINA);
                break;

            case R.id.showPasswordChk:
                if (activity.showPasswordCheckBox.isChecked()) {
                    // Checked shows the password as visible text. Unchecked restores the
                    // text-class password variation that masks it.
                    activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

}
