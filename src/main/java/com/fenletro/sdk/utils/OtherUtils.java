/*
 * Thin helpers over Android system services and device state: typed getSystemService lookups, the
 * current WiFi connection, the screen orientation, and launching another installed app by its
 * package name.
 */
package com.fenletro.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

/**
 * 系统服务与设备信息的小工具
 */
public class OtherUtils {

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** 当前 WiFi 连接信息（WifiManager 取自应用 Context） */
    public static WifiInfo getWifiInfo(Context context) {
        // WifiManager is taken from the application Context rather than the one passed in, so an
        // Activity context is not held by the service.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** 当前是否竖屏 */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /** 按包名启动应用；没有可启动的界面时什么也不做 */
    public static void openApp(Context context, String packageName) {
        if (packageName == null) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package is missing or has no launchable
        // activity, which is the do-nothing case.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-Activity Context, such as the application or a service, start
            // the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
