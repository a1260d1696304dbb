package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.solrodor.hunter.R;
import com.solrodor.hunter.request.LocationUploadRequest;
import com.solrodor.hunter.common.location.LocationHelper;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.PreferenceUtils;
import com.solrodor.hunter.common.utils.VersionUtils;
import com.solrodor.hunter.entity.dao.ChatDao;
import com.solrodor.hunter.entity.dao.ConversationEntity;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.MainController;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.view.FindFragment;
import com.solrodor.hunter.view.HomeFragment;
import com.solrodor.hunter.view.NewMessageListFragment;
import com.solrodor.hunter.view.UserHomeFragment;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Root activity that hosts the five-tab navigation shell.
 * Manages tab switching, fragment lifecycle, real-time message count via BroadcastReceiver,
 * location updates, and the exit-confirmation double-tap.
 */
public class MainActivity extends BaseActivity implements LocationListener {
    public static final int REQUEST_CODE_PUBLISH = 3;
    public static final int REQUEST_CODE_LOGIN = 100;
    public static final int REQUEST_CODE_CAMERA = 200;
    static final int MESSAGE_NEW_MSG = 1;
    static final int MESSAGE_REFRESH_LOCATION = 2; // Carries a new location string
    private String[] tabTitles = new String[]{"首页", "消息", "求东西", "发现Ta", "主页"};

    static FragmentManager fragmentManager;
    private int[] tabIcons = new int[]{R.drawable.selector_menu_home, R.drawable.selector_menu_chat_message, R.drawable.selector_menu_publish, R.drawable.selector_menu_find, R.drawable.selector_menu_my_home};

    private int launchType;

    private TextView publishTabTextView;
    private View homeTabView;
    HomeFragment homeFragment;

    LocationHelper locationHelper;
    private com.baidu.location.x locationClient;
    String[] tabTags = new String[]{"home", "message", "publish", "find", "my-home"};
    private int[] tabIds = new int[]{R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
    private String currentTabTag = "home";
    private boolean locationStarted = false;
    TabHost tabHost;
    private long exitTipIntervalMs = 2000;
    private long lastBackPressTime = 0;
    AtomicBoolean refreshRunning = new AtomicBoolean(false);

    private LocalBroadcastManager localBroadcastManager;
    Context activityContext;
    UserLoginInfo currentUser;
    TextView messageBadgeView;//消息统计的红点

    ChatDao messageEntity;
    ConversationEntity conversationEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        touchEnabled = false;
        gestureEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("type")) {

            launchType = intent.getIntExtra("type", -1);
        }
        activityContext = this;
        inflater = getLayoutInflater();
        currentUser = app.getUserLoginInfo();
        if (currentUser != null && currentUser.type == 1) {
            tabTitles = new String[]{"首页", "消息", "发动态", "发现", "主页"};
        } else {
            tabTitles = new String[]{"首页", "消息", "求东西", "发现", "主页"};
        }
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        currentUser = app.getUserLoginInfo();
        fragmentManager = getSupportFragmentManager();
        MainTabChangeListener tabChangeListener = new MainTabChangeListener(this);
        tabHost.setOnTabChangedListener(tabChangeListener);
        for (int i = 0; i < tabTitles.length; i++) {
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTags[i]);
            spec.setIndicator(createTabIndicator(i)).setContent(tabIds[i]);
            tabHost.addTab(spec);
        }
        startMessageRefresh();
        homeTabView.setOnClickListener(new MainTabClickListener(this));
        checkForceUpdate();
    }

    private void checkForceUpdate(){
        UpdateVersionBean updateVersionBean = JsonUtils.fromJson(PreferenceUtils.getString2(this, "app_config", "app_update_version_bean", null), UpdateVersionBean.class);
        if(null != updateVersionBean) {
            int compareVersion = com.solrodor.hunter.common.utils.VersionUtils.compareVersions(VersionUtils.getAppVersionName(this), updateVersionBean.appVersion);
            if (compareVersion < 0 && updateVersionBean.ismandatory.equals("1")) {
                startUpdateActivity(updateVersionBean.appVersion, updateVersionBean.downloadUrl, updateVersionBean.updateContent);
            }
        }
    }

    private void startUpdateActivity(String newVer, String url, String description){
        Intent intent = new Intent(activityContext, UpdateManager.class);
        intent.putExtra("version", newVer);
        intent.putExtra("isForce", "1");
        intent.putExtra("url", url);
        intent.putExtra("description", description);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (launchType != 1) {
            launchType = 1;
            tabHost.setCurrentTab(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("type")) {
            tabHost.setCurrentTab(1);
            int lastPublish = intent.getIntExtra("type", -1);
            app.setPosition(lastPublish);
        }
    }

    private void detachFragment(Fragment fragment, FragmentTransaction fragmentTransaction) {
        if (fragment != null) {
            fragmentTransaction.detach(fragment);
        }
    }

    private void startMessageRefresh() {

        new Thread(unreadCountRefresher).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        /**使用SSO授权必须添加如下代码 */
        UMSocialService mController = com.umeng.socialize.controller.p.a("com.umeng.share", RequestType.SOCIAL);
        com.umeng.socialize.sso.x ssoHandler = mController.a().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, intent);
        }
        if (resultCode == RESULT_CANCELED) {
            // Canceled.
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PUBLISH /*3*/:
                tabHost.setCurrentTab(0);
                app.setFlag("new_hunter", true);
                return;
            default:
                return;
        }
    }

    /**
     * Builds the custom tab indicator view for the given tab index.
     * Inflates tab_item_view.xml, sets the icon, and wires up
     * per-tab behaviour (home tab view, message badge, publish touch listener).
     * @param index Tab index in [0, tabTitles.length).
     * @return The configured indicator view.
     */
    public View createTabIndicator(int index) {
        View tabView = inflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[index]);
        if (index == 0) {
            homeTabView = tabView;
        }
        if (index == 1) {
            messageBadgeView = (TextView) tabView.findViewById(R.id.red_point_text_view);//消息统计的红点
        }
        if (index == 2) {
            tabView.setOnTouchListener(new PublishButtonTouchListener(this));
        }
        TextView textView = (TextView) tabView.findViewById(R.id.textview);
        textView.setText(tabTitles[index]);
        if (index == 2) {
            publishTabTextView = textView;
        }
        return tabView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("Hunter", "MainActivity->onResume");
        currentUser = app.getUserLoginInfo();
        if(currentUser == null)
        {
            showMessageDialog(getString(R.string.force_logout_text));
        }else {
            if (TextUtils.isEmpty(currentUser.nickName))
            {
                openActivity(HunterUpdateInfoActivity.class);
                finishWithAnimation();
            }
            IntentFilter filter = null;
            if (receiver == null) {
                receiver = new MyReceiver();
                filter = new IntentFilter();
                filter.addAction("com.solrodor.hunter.action.NEW_MESSAGE_ACTION");
                filter.addAction("com.solrodor.hunter.action.UPDATE_MESSAGE_COUNT_ACTION");
                filter.addAction("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION");
                filter.addAction("com.solrodor.hunter.action.ON_KICK_OFF");
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(receiver, filter);
                }
            }
            if (localBroadcastManager == null) {
                localBroadcastManager = LocalBroadcastManager.getInstance(activityContext);
                localBroadcastManager.registerReceiver(receiver, filter);
            }
            if (currentUser != null && !locationStarted) {
                locationStarted = true;
                startLocation();//启动定位
            }
            uiHandler.postDelayed(new LocationStarter(this), 1000);
            if (currentUser != null && currentUser.type == 1) {
                publishTabTextView.setText("发动态");
            } else {
                publishTabTextView.setText("求东西");
            }
            MainController.getInstance(activityContext).start();
        }
    }

    private MyReceiver receiver;
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new MainMessageHandler(this);
    Runnable unreadCountRefresher = new UnreadCountRefresher(this);

    /**
     * Intercepts the physical back button to implement a two-tap exit confirmation.
     * A press after more than {@link #exitTipIntervalMs} since the last one shows a prompt;
     * a second press within that interval exits the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTimeMs = System.currentTimeMillis();
            if (currentTimeMs - lastBackPressTime >= exitTipIntervalMs) {
                showToastResId(R.string.app_exit_tip);
                lastBackPressTime = currentTimeMs;
            } else {
                MainController.getInstance(activityContext).destroy();
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters the BroadcastReceiver from the system and the local broadcast manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        locationHelper = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
            localBroadcastManager = null;
            receiver = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationHelper != null) {
            locationHelper.stop();
        }

    }

    private void startLocation() {
        if (locationHelper == null) {
            locationHelper = LocationHelper.getInstance(activityContext.getApplicationContext());
            locationHelper.setListener((LocationListener) this);
        }
        locationClient = new com.baidu.location.x(getApplicationContext());
        locationClient.b(new LocationReceiver(this));	//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.a(true);
        locationClient.a(option);
        locationClient.h();
    }

    void uploadLocation(String location) {
        if (!TextUtils.isEmpty(location) && currentUser != null) {
            Message msg = uiHandler.obtainMessage(MESSAGE_REFRESH_LOCATION);
            msg.obj = location;
            uiHandler.sendMessage(msg);
            currentUser.location = location;
            UserInfoStore.saveLoginInfo(activityContext, currentUser, 0);
            app.setUserLoginInfo(currentUser);
            Map<String, Object> params = new HashMap();
            params.put("location", location);
            new LocationUploadRequest(this, params).setCallback(new NoOpStringCallback(this));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

        locationHelper.stop();
    }

    @Override
    public void onLocationChanged(Location location) {
        locationHelper.stop();
        new Thread(new AddressResolver(this)).start();
    }

    /**
     * Shows the fragment for the given tab tag and detaches the others;
     * the publish tab has no fragment of its own.
     */
    final void switchTab(String tabTag) {
        if (!tabTag.equalsIgnoreCase("publish")) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(tabTags[0]);
            NewMessageListFragment messageFragment = (NewMessageListFragment) fragmentManager.findFragmentByTag(tabTags[1]);
            FindFragment findFragment = (FindFragment) fragmentManager.findFragmentByTag(tabTags[3]);
            UserHomeFragment userHomeFragment = (UserHomeFragment) fragmentManager.findFragmentByTag(tabTags[4]);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            boolean needToAdd = false;
            detachFragment(homeFragment, fragmentTransaction);
            detachFragment(messageFragment, fragmentTransaction);
            detachFragment(findFragment, fragmentTransaction);
            detachFragment(userHomeFragment, fragmentTransaction);
            Fragment fragment = currentFragment;
            if (tabTag.equalsIgnoreCase(tabTags[0])) {
                currentTabTag = tabTags[0];
                if (homeFragment == null) {
                    fragment = new HomeFragment();
                    needToAdd = true;
                } else {
                    fragment = homeFragment;
                }
            } else if (tabTag.equalsIgnoreCase(tabTags[3])) {
                currentTabTag = tabTags[3];
                if (findFragment == null) {
                    fragment = new FindFragment();
                    needToAdd = true;
                } else {
                    fragment = findFragment;
                }
            } else if (tabTag.equalsIgnoreCase(tabTags[4])) {
                currentTabTag = tabTags[4];
                if (userHomeFragment == null) {
                    fragment = UserHomeFragment.newInstance(app.getCurrentUserId(), 0, 1);
                    needToAdd = true;
                } else {
                    fragment = userHomeFragment;
                }
            } else if (tabTag.equalsIgnoreCase(tabTags[1])) {
                currentTabTag = tabTags[1];
                if (messageFragment == null) {
                    fragment = new NewMessageListFragment();
                    needToAdd = true;
                } else {
                    fragment = messageFragment;
                }
            }
            if (needToAdd) {
                fragmentTransaction.add(R.id.realtabcontent, fragment, currentTabTag);
            } else {
                fragmentTransaction.attach(fragment);
            }
            fragmentTransaction.commit();
            currentFragment = fragment;
        }
    }

    private Fragment currentFragment;
    private LayoutInflater inflater;
    /**
     * Refreshes the unread count on message broadcasts and logs out on kick-off.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.solrodor.hunter.action.NEW_MESSAGE_ACTION") || action.equals("com.solrodor.hunter.action.UPDATE_MESSAGE_COUNT_ACTION") || action.equals("com.solrodor.hunter.action.SERVICE_NEW_MESSAGE_ACTION")) {
                new Thread(unreadCountRefresher).start();
            } else if (action.equals("com.solrodor.hunter.action.ON_KICK_OFF")) {
                forceLogout();
            }
        }
    }

}
