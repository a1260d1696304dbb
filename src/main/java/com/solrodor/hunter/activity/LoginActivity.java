package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.AccountLoginRequest;
import com.solrodor.hunter.request.PushTokenRequest;
import com.solrodor.hunter.request.ThirdPartyLoginRequest;
import com.solrodor.hunter.request.WeiboLoginRequest;
import com.solrodor.hunter.common.utils.AppInfoUtils;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.QQUserInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.MainController;
import com.solrodor.hunter.module.UserPrefs;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.StateListenScrollView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles user authentication via account/password and third-party OAuth
 * (QQ, Sina Weibo). Redirects to {@link IdentityChooserActivity} if the user
 * has no nickname yet, or to {@link MainActivity} otherwise.
 */
public class LoginActivity extends BaseActivity implements StateListenScrollView.OnScrollStateListener {
    Context activityContext;

    EditText accountEdit;
    EditText passwordEdit;
    CheckBox showPasswordCheckBox;
    String savedAccount;
    private String loggingInAccount; // The account currently being logged in with.
    private String loggingInPassword; // The digested password currently being logged in with.
    UserLoginInfo loginInfo;
    private TextView titleView;
    private ImageView backButton;
    StateListenScrollView scrollView;
    private TextView loginButton;
    private TextView registerButton;
    private UMSocialService socialService; // Umeng social controller for third-party OAuth login.
    QQUserInfo qqUserInfo;
    private int launchType = 0;
    private boolean usesSinaSso = false; // Flag to forward SSO activity results to UMSocialService for Sina login.
    private static final int QQ_LOGIN_TYPE = 1;
    private static final int WEIBO_LOGIN_TYPE = 2;
    private static final int LOGIN_ERROR_MSG = 3;
    private static final int LOGIN_DONE_MSG = 4;
    private static final int SCROLL_UP_MSG = 5;
    private static final int SCROLL_DOWN_MSG = 6;

    boolean loginInProgress = false;
    boolean isBusy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        activityContext = this;
        Intent intent = getIntent();
        // launchType stays 0 when the extra is absent.
        if (intent != null && intent.hasExtra("type")) {
            this.launchType = intent.getIntExtra("type", 0);
        }
        // initViews reads launchType to set the back button, so it must run after the extra is
        // read.
        initViews();
        bindClickListeners();
        // This writes into the edit boxes, so it must run after initViews has looked them up.
        fillAccountFromIntent(intent);
        switch (this.launchType) {
            case 2:
                // Launch type 2 posts message 1 to uiHandler once the views are ready.
                uiHandler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * Looks up and stores references to the main views. Shows the back button
     * unless the launch type is 0 or 2.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTv);
        titleView.setText(getString(R.string.login));
        backButton = (ImageView) findViewById(R.id.leftIv);
        scrollView = (StateListenScrollView) findViewById(R.id.content_scroll_view);
        scrollView.setScrollListener(this);
        // Launch types 0 and 2 hide the back button. Any other value shows it.
        if (launchType == 0 || launchType == 2) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }

        accountEdit = (EditText) findViewById(R.id.accountEdtv);
        accountEdit.addTextChangedListener(new LoginAccountWatcher(this));
        passwordEdit = (EditText) findViewById(R.id.passwordEdtv);
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
        showPasswordCheckBox = (CheckBox) findViewById(R.id.showPasswordChk);
        loginButton = (TextView) findViewById(R.id.loginTv);
        registerButton = (TextView) findViewById(R.id.register_text_view);
    }

    // Sets up click listeners for all interactive views.
    private void bindClickListeners() {
        backButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        showPasswordCheckBox.setOnClickListener(clickListener);
        accountEdit.setOnClickListener(clickListener);
        findViewById(R.id.qq_login_text_layout).setOnClickListener(clickListener);
        findViewById(R.id.sina_login_text_layout).setOnClickListener(clickListener);
    }

    /**
     * Initiates third-party OAuth login through the Umeng SDK.
     * Initializes the SDK controller on first use and configures Sina SSO if needed.
     *
     * @param mediaType Target platform: QZONE=QQ, SINA=Weibo.
     */
    public void loginWithSocialMedia(SHARE_MEDIA mediaType) {
        // The controller and usesSinaSso are set only on the first call. Later calls reuse both,
        // whatever mediaType they pass.
        if (this.socialService == null) {
            this.socialService = com.umeng.socialize.controller.p.a("com.umeng.login", RequestType.SOCIAL);
            if (mediaType == SHARE_MEDIA.SINA) {
                this.usesSinaSso = true;
                this.socialService.a().d(new com.umeng.socialize.sso.j());
            } else {
                this.usesSinaSso = false;
            }
        }
        try {
            this.socialService.a(this, mediaType, new SocialLoginAuthListener(this, mediaType));
        } catch (Exception e) {
            if (mediaType == SHARE_MEDIA.QZONE) {
                Toast.makeText(this, "QQ登录失败, 请重试.", 0).show();
            } else if (mediaType == SHARE_MEDIA.SINA) {
                Toast.makeText(this, "新浪登录失败, 请重试.", 0).show();
            }
            e.printStackTrace();
        }
    }

    /**
     * Sends the third-party OAuth credentials to the server for authentication.
     * Routes to either {@link LoginResponseHandler} (QQ) or
     * {@link ThirdPartyLoginResponseHandler} (Sina) based on the login type.
     *
     * @param loginType      Login type: QQ_LOGIN_TYPE (1) or WEIBO_LOGIN_TYPE (2).
     * @param accessTokenOrId OpenId (QQ) or Weibo id returned by the OAuth flow.
     * @param token           Sina access token.
     */
    final void requestThirdPartyLogin(int loginType, String accessTokenOrId, String token) {
        Map<String, Object> params = new HashMap();
        // 1 and 2 match QQ_LOGIN_TYPE and WEIBO_LOGIN_TYPE. Keep these literals in step with the
        // constants.
        if (loginType == 1) {
            params.put("openId", accessTokenOrId);
            params.put("appVersion", AppInfoUtils.getAppVersionName(this));
            params.put("deviceMark", AppInfoUtils.getDeviceId2((Context) this));
            params.put("deviceName", Build.MODEL);
            // deviceOs is always sent as 0 from this activity.
            params.put("deviceOs", 0);
            params.put("deviceVersion", Build.VERSION.RELEASE);
        } else if (loginType == 2) {
            params.put("weiboId", accessTokenOrId);
            params.put("token", token);
            params.put("appVersion", AppInfoUtils.getAppVersionName(this));
            params.put("deviceMark", AppInfoUtils.getDeviceId2((Context) this));
            params.put("deviceName", Build.MODEL);
            params.put("deviceOs", 0);
            params.put("deviceVersion", Build.VERSION.RELEASE);
        }
        LoadingDialog loadingDialog = new LoadingDialog(this, getResources().getString(R.string.login_wait));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // Any loginType other than 1 goes to the Weibo request. For a value other than 1 or 2,
        // params stays empty.
        if (loginType == 1) {
            new ThirdPartyLoginRequest(this, params).setCallback(new LoginResponseHandler(this, loadingDialog, accessTokenOrId, token));
        } else {
            new WeiboLoginRequest(this, params).setCallback(new ThirdPartyLoginResponseHandler(this, loadingDialog, accessTokenOrId, token));
        }
    }

    /**
     * Sends the account/password credential POST to the server.
     * The password is digested twice before it is sent.
     *
     * @param loginSource Value sent as {@code login_source}.
     */
    void loginWithAccount(int loginSource) {
        LoadingDialog loadingDialog = new LoadingDialog(this, getResources().getString(R.string.login_wait));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        String account = accountEdit.getText().toString().trim();
        // The password is trimmed and then digested twice. Only this double digest is sent and
        // kept in loggingInPassword; the plain text is never stored in a field.
        String encryptedPassword = CacheKeyUtils.digest(CacheKeyUtils.digest(passwordEdit.getText().toString().trim()));
        // These are captured when the request is sent. onLoginSuccess reads these fields, not the
        // edit boxes, so edits made while the request is pending do not change what gets saved.
        loggingInAccount = account;
        loggingInPassword = encryptedPassword;
        Map<String, Object> params = new HashMap();
        params.put("userName", account);
        params.put("passWord", encryptedPassword);
        params.put("appVersion", AppInfoUtils.getAppVersionName(this));
        params.put("deviceMark", AppInfoUtils.getDeviceId2((Context) this));
        params.put("deviceName", Build.MODEL);
        params.put("deviceOs", 0);
        params.put("login_source", loginSource);
        params.put("deviceVersion", Build.VERSION.RELEASE);
        new AccountLoginRequest(this, params).setCallback(new GuestLoginResponseHandler(this, loadingDialog));
    }

    /**
     * Persists the logged-in user, registers the push token with the server and
     * moves on to identity selection or the main screen.
     */
    public void onLoginSuccess(UserLoginInfo loginInfo, String openId, String accessToken, int loginRequestType, int loginProviderType) {
        // A null loginInfo does nothing here. No navigation happens and nothing is stored.
        if (loginInfo != null) {
            this.loginInfo = loginInfo;
            // Only 0 takes the account branch. Any other value falls through to the third-party
            // branch below.
            if (loginRequestType == 0) {
                // Account login
                UserPrefs.setLastLoginUsername(this.loggingInAccount);
                loginInfo.userName = this.loggingInAccount;
                loginInfo.password = this.loggingInPassword;
                loginInfo.loginType = 0;
                app.setUserLoginInfo(loginInfo);
                // The login info is set on the app and stored before MainController starts and
                // before the push token is sent.
                UserInfoStore.saveLoginInfo(this, loginInfo, 0);
                MainController.getInstance(this).start();
                registerPushToken();
                // An empty nickname sends the user to identity selection instead of the main
                // screen.
                if (TextUtils.isEmpty(loginInfo.nickName)) {
                    openActivity(IdentityChooserActivity.class);
                    finishWithAnimation();
                    return;
                }
                Intent mainIntent = new Intent(this, MainActivity.class);
                // MainActivity is always opened from here with "type" set to 1.
                mainIntent.putExtra("type", 1);
                startActivity(mainIntent);
                finishWithAnimation();
                return;
            }
            // Third-party login (QQ or Weibo)
            loginInfo.openId = openId;
            // For third-party logins this copies whatever the last account attempt left here. If
            // there was no such attempt, it is null.
            loginInfo.password = this.loggingInPassword;
            loginInfo.loginType = loginProviderType;
            loginInfo.accessToken = accessToken;
            app.setUserLoginInfo(loginInfo);
            UserInfoStore.saveLoginInfo(this, loginInfo, 0);
            MainController.getInstance(this).start();
            registerPushToken();
            // If loginProviderType is neither 1 nor 2, the info is still saved and MainController
            // started, but no screen is opened.
            if (loginProviderType == 2) {
                if (TextUtils.isEmpty(loginInfo.nickName)) {
                    // With an empty nickname this method returns without navigating, so this
                    // activity stays open.
                    new Thread(new SinaUserInfoFetcher(this, openId)).start();
                    return;
                }
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra("type", 1);
                startActivity(mainIntent);
                finishWithAnimation();
                return;
            }
            if (loginProviderType == 1) {
                if (TextUtils.isEmpty(loginInfo.nickName)) {
                    new Thread(new QqUserInfoFetcher(this, openId)).start();
                    return;
                }
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra("type", 1);
                startActivity(mainIntent);
                finishWithAnimation();
                return;
            }
        }
    }

    /**
     * Sends the stored Mi push token to the server for push notification routing.
     * Only runs if a token has been stored.
     */
    private void registerPushToken() {
        // Nothing is sent when no push id is stored.
        String pushToken = UserInfoStore.getCurrentPushId(this.activityContext);
        if (!TextUtils.isEmpty(pushToken)) {
            Map<String, Object> params = new HashMap();
            params.put("deviceType", "mi");
            params.put("deviceToken", pushToken);
            new PushTokenRequest(this, params).setCallback(new LoginResultCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 100 means the returning screen carries "userName"/"password" extras to
        // prefill.
        switch (resultCode) {
            case 100:
                fillAccountFromIntent(data);
                break;
        }
        // SSO results are forwarded only when usesSinaSso is set. That flag is only ever set after
        // socialService was created, so socialService is non-null here.
        if (this.usesSinaSso) {
            com.umeng.socialize.sso.x ssoHandler = this.socialService.a().a(requestCode);
            if (ssoHandler != null) {
                ssoHandler.a(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pre-fills the account and password fields from an intent extras bundle.
     * If no user name is given, fills in the saved account instead.
     *
     * @param intent The intent carrying optional "userName" and "password" extras.
     */
    private void fillAccountFromIntent(Intent intent) {
        // intent is dereferenced without a null check, so callers must pass a non-null intent.
        String userName = intent.getStringExtra("userName");
        String password = intent.getStringExtra("password");
        // The password is filled only together with a non-empty user name.
        if (!TextUtils.isEmpty(userName)) {
            accountEdit.setText(userName);
            passwordEdit.setText(password);
            return;
        }
        // When there is no user name, the password field keeps its current content.
        accountEdit.setText(UserPrefs.getLastLoginUsername());
    }

    @Override
    public void onScrolling() {
        // 5 and 6 match SCROLL_UP_MSG and SCROLL_DOWN_MSG.
        uiHandler.sendEmptyMessage(5);
    }

    @Override
    public void onScrollEnd() {
        uiHandler.sendEmptyMessage(6);
    }

    /**
     * This is a field initializer, so it exists before onCreate calls bindClickListeners.
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new LoginHandler(this);

}
