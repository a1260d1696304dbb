/*
 * Receives the result of UserInfoStore.reLogin started by MainController.requireLogin, and on
 * success has the controller emit the login event again using the stored user.
 */
package com.solrodor.hunter.module;

import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;

class LoginInfoListener implements UserInfoStore.LoginListener {

    final MainController controller;

    LoginInfoListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoginSuccess(UserLoginInfo userInfo) {
        controller.sendLogin();
    }
}
