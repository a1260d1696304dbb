/*
 * Handles every click on the settings screen by view id. Back, About and the update check work for
 * anyone. Any other id needs a logged-in user; otherwise the login screen opens. For a logged-in
 * user, the id selects logout, a feedback chat, a web page, a password change, profile editing,
 * identity switching or account binding.
 */
package com.solrodor.hunter.view;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.AboutActivity;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.CommitActivity;
import com.solrodor.hunter.activity.HunterUpdateInfoActivity;
import com.solrodor.hunter.activity.IMChatActivity;
import com.solrodor.hunter.activity.IdentityChooserActivity;
import com.solrodor.hunter.activity.RegisterActivity;
import com.solrodor.hunter.activity.WebViewActivity;
import com.solrodor.hunter.module.login.UserInfoStore;

class SettingsClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingsClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Closes the host activity, which must be a BaseActivity.
        if (id == R.id.leftIv) {
            ((BaseActivity) fragment.getActivity()).finishWithAnimation();
        } else if (id == R.id.about_hunter_lay_out) {
            Intent intent = new Intent(fragment.activity, AboutActivity.class);
            fragment.startActivity(intent);

        } else if (id == R.id.update_version_lay_out) {
            fragment.checkForUpdate();

        } else if (fragment.activity.isLoggedIn()) {
            Intent intent2;
            switch (id) {
                case R.id.logout_lay_out:
                    fragment.activity.showLogoutDialog();
                    break;

                case R.id.feed_back_lay_out:
                    intent2 = new Intent(fragment.activity, IMChatActivity.class);
                    // Loads the current user lazily and keeps it on the fragment for later clicks.
                    if (fragment.userInfo == null) {
                        fragment.userInfo = UserInfoStore.getCurrentUser(fragment.activity);
                    }

                    // The feedback contact is one of two fixed ids, picked by whether the user's
                    // sex field equals 1.
                    if (fragment.userInfo.sex == 1) {
                        intent2.putExtra("contact_id", "10000");
                    } else {
                        intent2.putExtra("contact_id", "10001");
                    }
                    fragment.activity.startActivity(intent2);
                    break;
                case R.id.setting_i_auth_layout:
                    // Shows a fixed web page in WebViewActivity, titled with the setting's own
                    // label.
                    intent2 = new Intent(fragment.activity, WebViewActivity.class);
                    intent2.putExtra("data", "http://static.example/authGuide.html");
                    intent2.putExtra("title", fragment.getString(R.string.setting_i_auth));
                    fragment.startActivity(intent2);
                    break;
                case R.id.edit_password_lay_out:
                    intent2 = new Intent(fragment.activity, CommitActivity.class);
                    intent2.putExtra("type", 4);
                    intent2.putExtra("title", fragment.resources.getText(R.string.modify_password));
                    // Started through the fragment with request code 4, so the result is delivered
                    // to the fragment's onActivityResult rather than only to the activity's.
                    fragment.startActivityForResult(intent2, 4);
                    break;
                case R.id.edit_profile_lay_out:
                    intent2 = new Intent(fragment.activity, HunterUpdateInfoActivity.class);
                    intent2.putExtra("hunter_update_title", 1);
                    intent2.putExtra("type", 2);
                    fragment.startActivity(intent2);
                    break;

                case R.id.setting_switch_status:
                    intent2 = new Intent(fragment.activity, IdentityChooserActivity.class);
                    intent2.putExtra("type", 2);
                    intent2.putExtra("flag", true);
                    fragment.activity.startActivity(intent2);
                    break;

                case R.id.setting_set_account:
                    intent2 = new Intent();
                    intent2.putExtra("is_bound", true);
                    intent2.setClass(fragment.activity, RegisterActivity.class);
                    fragment.activity.startActivity(intent2);

                default:
                    break;
            }
        } else {
            fragment.activity.gotoLogin();
        }
    }
}
