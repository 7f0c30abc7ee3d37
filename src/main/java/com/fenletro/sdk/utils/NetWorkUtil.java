package com.fenletro.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

    /**
     * 当前是否有已连接的网络（需要 ACCESS_NETWORK_STATE 权限）。context 为 null 时返回 false。
     * The context is also kept by FileUtil, whose file calls take none (FileUpLoadService checks
     * the network before it writes logcat.txt).
     */
    public static boolean isNetWorkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        FileUtil.keepContext(context);
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
