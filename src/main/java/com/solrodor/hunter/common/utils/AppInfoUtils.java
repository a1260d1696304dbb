/*
 * Static helpers for device and app facts: a device identifier, network state and type, app
 * version, dp-to-pixel conversion, screen size and class, a random four-digit code, permission
 * checks and the SDK level. Each method reads system services or resources through the given
 * Context at call time and keeps no state. Several catch failures or check for null and return a
 * default such as null, 0 or a fixed string.
 */
package com.solrodor.hunter.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.VolleyLog;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

@SuppressLint("DefaultLocale")
public final class AppInfoUtils {

    private static final String TAG = "PhoneUtil";

    /**
     * Tries the telephony device id first and falls back to the Wi-Fi MAC address when it is
     * empty; any exception, such as a missing permission, is printed and whatever was found so
     * far, possibly null, is returned.
     */
    public static String getDeviceId2(Context context) {
        String result = null;
        try {
          TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(
              Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
            if(TextUtils.isEmpty(result)) {
              WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
              WifiInfo info = wifi.getConnectionInfo();
              result = info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * <p>
     * 网络是否连接<br/>
     * 依据:{@link ConnectivityManager}
     * </p>
     * 
     * @param context
     *            Context
     * @return boolean 是否具有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network counts as not connected.
        return ni == null ? false : ni.isConnected();
    }

    /**
     * 获取网络类型<br/>
     * 
     * @param context
     * @return 1:No connect, GPRS or 1xRTT 2:other mobile 3:WIFI
     */
    public static int getNetworkType(Context context) {
        // Starting at 1 means no active network reports the same value as GPRS or 1xRTT.
        int netType = 1;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            int type = info.getType();
            int subType = info.getSubtype();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netType = 3;
            } else {
                // Only Wi-Fi is decided by type; for every other type only the subtype is checked,
                // so a non-mobile connection with any other subtype also yields 2.
                switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    netType = 1;
                    break;
                default:
                    netType = 2;
                    break;
                }
            }
        }
        return netType;
    }

    /**
     * 获取当前APP的版本
     * 
     * @param context
     *            Context
     * @return APP版本
     */
    public static String getAppVersionName(Context context) {
        // Returned unchanged when context is null or the package lookup fails.
        String version = "Android Unknow Version";
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (Exception e) {
                VolleyLog.e(e, "getAPPVersionInfo");
            }
        }
        return version;
    }

    /**
     * 将一个dp值转换为px
     * 
     * @param context
     * @param dipValue
     *            dp
     * @return result px
     */
    public static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to nearest: 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px; negative inputs truncate toward zero instead.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 获取手机屏幕大小,英寸尺寸
     * 
     * @param activity
     * @return 手机屏幕尺寸(英寸)
     */
    public static double getScreenInches(Activity activity) {
        double screenInches = 0d;
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            double d2 = Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2);
            // Divides the pixel diagonal by 160 times the logical density, an estimate from the
            // density bucket rather than measured dpi: 1080x1920 at density 3 gives about 2202.9 /
            // 480 ≈ 4.59 inches. A null activity returns 0.
            screenInches = Math.sqrt(d2) / (160 * dm.density);
        }
        return screenInches;
    }

    /**
     * 屏幕的宽度
     * 
     * @param context
     * @return px
     */
    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        if (context != null) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * 屏幕的高度
     * 
     * @param context
     * @return px
     */
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        if (context != null) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * 屏幕类型
     * 
     * @param context
     * @return 1: a screen narrower than 1080 px, whose pictures are sized to 540 px; 2: any other
     */
    public static int getScreenType(Context context) {
        return getScreenWidth(context) < BitmapSampler.MAX_WIDTH ? 1 : 2;
    }

    /**
     * 随机产生4位数字
     * 
     * @return 4位数字
     */
    public static String generateRandomCode() {
        StringBuffer sb = new StringBuffer();
        Random rand = new SecureRandom();
        // Each pass appends one digit from 0 to 9, so the code always has four characters and may
        // begin with zeros.
        while (sb.length() < 4) {
            sb.append(rand.nextInt(10));
        }
        return sb.toString();
    }

    public static boolean hasPermission(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        // Checks the permission against this app's own package name.
        int result = pm.checkPermission(name, context.getPackageName());
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 判断是否处于 WIFI
     * 
     * @param context
     * @return true ：处于WIFI连接，false：未处于WIFI连接
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
            if (netWorkInfo != null) {
                for (int i = 0; i < netWorkInfo.length; i++) {
                    // Matches networks by the type name "WIFI" and stops at the first connected
                    // one.
                    if (netWorkInfo[i].getTypeName().equals("WIFI") && netWorkInfo[i].isConnected()) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    public static int getSdkVersion() {
        int str = 0;
       try {
        // Parses the string form of the SDK level; a value that is not a number yields 0.
        str=Integer.valueOf(Build.VERSION.SDK);
       } catch (NumberFormatException e) {
        e.printStackTrace();
       }
        return str;
       }
    
    public static boolean isXiaomiDevice() {
        String device = Build.MANUFACTURER;
        Logger.debug(TAG, "isXiaomiDevice->manufacturer : " + device);
        return !TextUtils.isEmpty(device) && device.toLowerCase(Locale.getDefault()).contains("");
    }
}
