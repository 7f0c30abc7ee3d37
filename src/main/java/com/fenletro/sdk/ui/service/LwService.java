/*
 * Process-wide entry point that the host game calls for login, payment, role and level events,
 * error reporting and one-time flags. init must come first: it stores the Activity that nearly
 * every other method passes to SdkActions, starts intents from or shows toasts on. Login state,
 * the payment callback and the replace-login listener are held here so later code can fetch them
 * through the getters. Payment calls go ahead only when the session passport is non-empty.
 */
package com.fenletro.sdk.ui.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.action.SdkActions;
import com.fenletro.sdk.ui.activity.MainActivity;
import com.fenletro.sdk.ui.callback.ILewanPayCallBack;
import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.callback.LwObserver;
import com.fenletro.sdk.ui.listener.IExitClickListener;
import com.fenletro.sdk.ui.listener.IReplaceLogin;
import com.fenletro.sdk.ui.widget.ExitView;
import com.fenletro.sdk.ui.widget.RefreshDialog;
import com.fenletro.sdk.utils.NetWorkUtil;
import com.fenletro.sdk.utils.ToastUtil;

import java.util.HashMap;

public class LwService {
    private static final String TAG = "LwService";
    private Activity activity;
    private RefreshDialog dialog;
    private IReplaceLogin replaceLogin;
    private ILewanPayCallBack payCallBack;
    private LoginStateInfo loginStateInfo;
    private static LwService service;

    private LwService() {
    }

    public LoginStateInfo getLoginStateInfo() {
        return loginStateInfo;
    }

    public void setLoginStateInfo(LoginStateInfo loginStateInfo) {
        this.loginStateInfo = loginStateInfo;
    }

    public ILewanPayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(ILewanPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    /**
     * Lazily builds the single instance; the null check is repeated inside the lock so two threads
     * that both pass the first check still create only one.
     */
    public static LwService getInstance() {
        if (service == null) {
            synchronized (LwService.class) {
                if (service == null) {
                    service = new LwService();
                }
            }
        }
        return service;
    }

    public void goToLogin(LoginStateInfo stateInfo) {
        // The session is marked ready only when this login is an automatic one, and the auto-login
        // flag is then cleared, so any later call marks the session not ready.
        SdkSession.getInstance().setSdkReady(SdkSession.getInstance().isAutoLogin());
        if (SdkSession.getInstance().isAutoLogin()) {
            SdkSession.getInstance().setAutoLogin(false);
        }
        // Stored before the login screen starts so that it is available through getLoginStateInfo.
        this.loginStateInfo = stateInfo;
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    public void goToPay(HashMap<String, Object> param) {
        if (TextUtils.isEmpty(SdkSession.getInstance().getPassport())) {
            ToastUtil.show(activity, "账号未登录");
        } else {
            SdkActions.getInstance(activity).pay(param);
        }
    }

    public void goToPay(HashMap<String, Object> param, ILewanPayCallBack callBack) {
        if (TextUtils.isEmpty(SdkSession.getInstance().getPassport())) {
            ToastUtil.show(activity, "账号未登录");
        } else {
            // Saved only when the passport check passes; getPayCallBack returns it until a later
            // call replaces it.
            this.payCallBack = callBack;
            SdkActions.getInstance(activity).pay(param);
        }
    }

    public void createRole(HashMap<String, Object> param) {
        SdkActions.getInstance(activity).createRole(param);
    }

    public void loginOut(HashMap<String, Object> param) {
        SdkActions.getInstance(activity).exitLogin(param);
    }

    public void levelUp(HashMap<String, Object> param) {
        SdkActions.getInstance(activity).levelUp(param);
    }

    public void goInGame(HashMap<String, Object> param) {
        SdkActions.getInstance(activity).enterGame(param);
    }

    public void init(Activity activity, HashMap<String, Object> param) {
        this.activity = activity;
        getSpLibrary();
        SdkActions.getInstance(this.activity).init(param);
    }

    //重试初始化
    public boolean retryInit() {
        // Returns true at once if already logged in. With no network it shows a toast and returns
        // false, and it also returns false when the channel id or app id is null. Otherwise init
        // is re-run with the stored app id, key and channel, and the result is the negation of
        // isLoggedIn read right after that call.
        SdkSession sdk = SdkSession.getInstance();
        if (!sdk.isLoggedIn()) {
            if (NetWorkUtil.isNetWorkAvailable(activity)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("app_id", sdk.getAppId());
                params.put("app_key", sdk.getAppKey());
                if (sdk.getChannelId() != null && sdk.getAppId() != null) {
                    params.put("app_channel_id", sdk.getChannelId());
                    this.init(this.activity, params);
                } else
                    return false;
                return !sdk.isLoggedIn();
            } else {
                ToastUtil.show(activity, "请检查网络状态");
                return false;
            }
        } else {
            return true;
        }
    }

    public void errorUpLoad(String path, String log, LwObserver observer) {
        // Note the argument order: reportException receives the log text first and the path
        // second.
        SdkActions.getInstance(this.activity).reportException(log, path, observer);
    }

    public void sendErrorService(String method, String error) {
        // No "file_save" extra is set, so FileUpLoadService reads 0 and uploads when the network
        // is available.
        Intent intentService = new Intent(activity, FileUpLoadService.class);
        intentService.putExtra("path", method);
        intentService.putExtra("log", error);
        activity.startService(intentService);
    }

    public void replaceLogin(IReplaceLogin replaceLogin) {
        SdkSession.getInstance().setReplaceLogin(true);
        this.replaceLogin = replaceLogin;
    }

    public IReplaceLogin getReplaceLogin() {
        return replaceLogin;
    }

    /**
     * Static and independent of init, so the exit view can be shown with any Context.
     */
    public static void exitLw(Context context, IExitClickListener mExitClickListener) {
        ExitView.initView(context, mExitClickListener);
    }

    /*
     * 统计
     * */
    public void statistics(String url) {
        SdkActions.getInstance(this.activity).sendTrackingUrls(url);
    }


    private SharedPreferences spLibrary;

    /**
     * Opens the "lw_game" preferences once and caches them; returns false while init has not yet
     * set an Activity.
     */
    private boolean getSpLibrary() {
        if (activity != null) {
            if (spLibrary == null) {
                spLibrary = activity.getSharedPreferences("lw_game", Context.MODE_PRIVATE);
            }
        }
        return spLibrary != null ? true : false;
    }

    /**
     * Returns "1" the first time a key is read and "0" afterwards, because a missing key defaults
     * to "1" and "0" is then committed synchronously. For example, funcFirst("pay") gives "1" and
     * then "0" on every later call; without preferences it always gives "0".
     */
    public String funcFirst(String func) {
        String result = "0";
        if (getSpLibrary()) {
            result = spLibrary.getString(func, "1");
            SharedPreferences.Editor editor = spLibrary.edit();
            editor.putString(func, "0");
            editor.commit();
        }
        return result;
    }
}
