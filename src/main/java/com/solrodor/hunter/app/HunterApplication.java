package com.solrodor.hunter.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.a.a.b.c;
import com.nostra13.universalimageloader.a.b.a.g;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.common.utils.SpUtils;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Application-wide state: the cached login user, the open activities used for finishing them in
 * bulk, shared detail and case objects, and keyed boolean flags.
 */
public class HunterApplication extends Application {
    private static final String TAG = "Hunter";
    private Context context = null;
    /**
     * Activities join this list through addActivity and leave it through removeActivity or the
     * finish methods below.
     */
    private List<Activity> activities = Collections.synchronizedList(new LinkedList<Activity>());
    private UserLoginInfo userLoginInfo = null;
    private boolean initialized = false;
    private HunterDetail hunterDetail;
    private CaseBean caseBean;
    private Map<String, Boolean> flagMap = new HashMap<String, Boolean>();

    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;

    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "HunterApplication onCreate.");
        context = getApplicationContext();

        // Push registration, SpUtils setup and image loader setup all happen here when the process
        // starts.
        if(!initialized) {
            initImageLoader();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        ImageLoader.getInstance().d();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.info(TAG, "HunterApplication onTerminate.");
    }

    /**
     * 初始化ImageLoader.
     */
    private synchronized void initImageLoader() {
        Logger.info(TAG, "HunterApplication initialize.");
        // Set before any setup step runs.
        initialized = true;

        // 对MIPUSH云推送进行初始化.
        MiPushClient.registerPush(this, MI_PUSH_APP_ID, MI_PUSH_APP_KEY);

        SpUtils.init(context);

        // Initialize ImageLoader with configuration
        // -------------------------------------------------------------
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().c(R.drawable.empty_photo).d(R.drawable.empty_photo).b(false)
                        .c(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .build();

        // Images are decoded as RGB_565 (2 bytes per pixel) and stretched to the target size.
        // memoryCacheExtraOptions limits cached decodes to 480x800. Tasks run LIFO, so the newest
        // requests load first. Downloads use a 5000 ms connect timeout and a 30000 ms read
        // timeout. 50 * 1024 * 1024 is 52,428,800 bytes.
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(480, 800) // max width, max height
                        .a(3).b(3).a().a(new g(1048576)).c(1048576)// 50
                        // Mb
                        .e(50 * 1024 * 1024).a(new c()).tasksProcessingOrder(QueueProcessingType.LIFO)
                        .f(100).defaultDisplayImageOptions(options)
                        .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5000, 30000))
                        .b()
                        .build();

        // This must run before ImageLoader displays any image.
        ImageLoader.getInstance().init(config);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Loads the current user from UserInfoStore on first use and caches it. If the store returns
     * null, the next call tries again.
     */
    public synchronized UserLoginInfo getUserLoginInfo() {
        if (userLoginInfo == null) {
            userLoginInfo = UserInfoStore.getCurrentUser(context);
        }

        return userLoginInfo;
    }

    /**
     * Get current user Id.
     */
    public String getCurrentUserId() {
        return getUserLoginInfo().userId;
    }

    /**
     * Replaces the cached user. Passing null makes the next getUserLoginInfo reload it from
     * UserInfoStore.
     */
    public void setUserLoginInfo(UserLoginInfo loginInfo) {
        this.userLoginInfo = loginInfo;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    // 退出应用程序
    public void exit() {
        // 销毁所有Activity
        finishAllActivitiesExcept("");
        // Every tracked activity is asked to finish first, then the process exits with status 0.
        System.exit(0);
    }

    // 结束指定activity名称的activity
    public void finishActivity(String name) {
        // Matches on the simple class name and finishes only the first match. Later instances of
        // the same class stay open and stay tracked.
        Activity act = null;
        for (Activity item : activities) {
            if (item.getClass().getSimpleName().equals(name)) {
                item.finish();
                act = item;
                break;
            }
        }

        if (act != null) {
            activities.remove(act);
        }
    }

    // 结束所有Activity
    public void finishAllActivities() {
        finishAllActivitiesExcept("");
    }

    /**
     * Finishes every activity whose simple class name differs from name. If several match, only
     * the last one stays tracked. Earlier matches are neither finished nor tracked afterwards.
     */
    public void finishAllActivitiesExcept(String name) {
        Logger.info(TAG, "finishAllActivityBeside : " + name);

        Activity ahc = null;
        for (Activity activity : activities) {
            Logger.info(TAG, "finishAllActivityBeside, finish : " + activity.getClass().getSimpleName());
            if (!activity.getClass().getSimpleName().equals(name)) {
                activity.finish();
            } else {
                ahc = activity;
            }
        }
        // The list is cleared and rebuilt after the loop, so it is never changed while being
        // iterated.
        activities.clear();

        if (ahc != null) {
            activities.add(ahc);
        }
    }

    public HunterDetail getHunterDetail() {
        return hunterDetail;
    }

    public void setHunterDetail(HunterDetail hunterDetail) {
        this.hunterDetail = hunterDetail;
    }

    public CaseBean getCaseBean() {
        return caseBean;
    }

    public void setCaseBean(CaseBean caseBean) {
        this.caseBean = caseBean;
    }

    /**
     * A null or empty key, or a key that was never set, reads as false.
     */
    public boolean getFlag(String key) {
        if(!TextUtils.isEmpty(key) && flagMap.get(key) != null) {
            return flagMap.get(key);
        }
        return false;
    }

    public void setFlag(String key, boolean value) {
        // A null or empty key is ignored, so it is never stored.
        if(!TextUtils.isEmpty(key)) {
            flagMap.put(key, value);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
