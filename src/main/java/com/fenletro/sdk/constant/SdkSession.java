/*
 * Keeps process-wide SDK state in one lazily created instance: the ready flag, login state
 * (passport, token, password, user id, mobile, LoginInfo), device data, app and channel identity,
 * server switches and the read message and news id lists. Callers reach it only through
 * getInstance and share every value it holds. Nothing here copies, persists or validates what the
 * setters receive. reset ends a login by clearing the user fields, while app id, key and channel
 * stay until overwritten.
 */
package com.fenletro.sdk.constant;

import com.fenletro.sdk.bean.db.LoginInfo;
import com.fenletro.sdk.utils.SetList;

/**
 * 系统属性
 */
public class SdkSession {
    /**
     * Assigned only inside getInstance, because the constructor is private, and never replaced
     * once set.
     */
    private static SdkSession instance;

    private boolean sdkReady;

    /**
     * The second null check, inside the class lock, stops a thread that waited on the lock from
     * creating another instance after a different thread already made one.
     */
    public static SdkSession getInstance() {
        if (instance == null) {
            synchronized (SdkSession.class) {
                if (instance == null) {
                    instance = new SdkSession();
                }
            }
        }
        return instance;
    }

    /**
     * sdkReady starts false, and only setSdkReady changes it.
     */
    private SdkSession() {
        sdkReady = false;
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    public void setSdkReady(boolean sdkReady) {
        this.sdkReady = sdkReady;
    }

    /**
     * Starts false like loggedIn below; only its setter changes it, and reset leaves it alone.
     */
    private boolean replaceLogin;

    private boolean loggedIn;

    /**
     * passport is kept apart from the private loginToken declared at the end of the class;
     * reset clears both.
     */
    private String passport;

    /** 绑定的手机号 */
    private String mobile;

    /** 密码 */
    private String password;

    /** 密码的MD5 */
    private String passwordMd5;

    /** 日志上传开关 */
    private int openLog;

    /** 用户id */
    private String userId;

    /** MAC地址 */
    private String mac;

    /** 设备id */
    private String deviceId;

    /** 屏幕宽度 */
    private int screenWidth;

    /** 屏幕高度 */
    private int screenHeight;

    /** 自动登录开关 */
    private boolean autoLogin = false;

    /** 包名 */
    private String packageName = "com.fenletro.client";

    /** 日志开关 */
    private boolean logEnabled = true;

    /** 游戏id */
    private String appId;

    /** 游戏key */
    private String appKey;

    /** 渠道号 */
    private String channelId;

    private String extraData = "";

    private String notifyUrl = "";

    /** 注册方式 */
    private int registerWay;

    private String pushChannel;

    /**
     * Replaced whole by setLoginInfo and set to null by reset, so getLoginInfo returns null before
     * the first setLoginInfo and after any reset.
     */
    private LoginInfo loginInfo;

    /**
     * Both real-name ints start at 0 until their setters run, and reset leaves realNameResult
     * unchanged as well.
     */
    private int realNameResult;

    private int realNameMode;
    /** 是否已实名 */
    private boolean realNameVerified;

    private int historyOrder;

    /**
     * Holds one SMS status id; reset leaves it, so an old id stays until setMmsId replaces it.
     */
    private String mmsId;

    /**
     * Both read-id lists start null and nothing here creates them, so the getters return null
     * until a setter supplies a list. The getters hand out the stored list itself, so a caller's
     * changes to it show up here.
     */
    private SetList<Integer> readMsgIds;

    private SetList<Integer> readNewsIds;

    public String getPushChannel() {
        return pushChannel;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    public SetList<Integer> getReadMsgIds() {
        return readMsgIds;
    }

    public void setReadMsgIds(SetList<Integer> readMsgIds) {
        this.readMsgIds = readMsgIds;
    }

    public SetList<Integer> getReadNewsIds() {
        return readNewsIds;
    }

    public void setReadNewsIds(SetList<Integer> readNewsIds) {
        this.readNewsIds = readNewsIds;
    }

    public boolean isReplaceLogin() {
        return replaceLogin;
    }

    public void setReplaceLogin(boolean replaceLogin) {
        this.replaceLogin = replaceLogin;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordMd5() {
        return passwordMd5;
    }

    /**
     * The digest is stored apart from password: reset clears password but not passwordMd5, so the
     * digest survives a reset until this setter replaces it.
     */
    public void setPasswordMd5(String passwordMd5) {
        this.passwordMd5 = passwordMd5;
    }

    public int getOpenLog() {
        return openLog;
    }

    public void setOpenLog(int openLog) {
        this.openLog = openLog;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * This class never reassigns packageName after its initializer.
     */
    public String getPackageName() {
        return packageName;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getRegisterWay() {
        return registerWay;
    }

    public void setRegisterWay(int registerWay) {
        this.registerWay = registerWay;
    }

    public int getHistoryOrder() {
        return historyOrder;
    }

    public void setHistoryOrder(int historyOrder) {
        this.historyOrder = historyOrder;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public int getRealNameResult() {
        return realNameResult;
    }

    public void setRealNameResult(int realNameResult) {
        this.realNameResult = realNameResult;
    }

    public String getMmsId() {
        return mmsId;
    }

    public void setMmsId(String mmsId) {
        this.mmsId = mmsId;
    }

    public int getRealNameMode() {
        return realNameMode;
    }

    public void setRealNameMode(int realNameMode) {
        this.realNameMode = realNameMode;
    }

    public boolean isRealNameVerified() {
        return realNameVerified;
    }

    public void setRealNameVerified(boolean realNameVerified) {
        this.realNameVerified = realNameVerified;
    }

    /**
     * Clears the login state: loginInfo, mobile, password, passport, loginToken, userId and the
     * real-name flag. Some fields keep their values: loggedIn, openLog, mac, deviceId,
     * screenWidth, the channel fields, the history-order switch, the real-name mode, and sdkReady. A caller that needs those
     * cleared must set them separately.
     */
    public void reset(){
        loginInfo = null;
        mobile = null;
        password = null;
        loginToken = null;
        passport = null;
        // passwordMd5, mmsId, realNameResult, replaceLogin and the read-id lists are not touched
        // here either, so a later login sees their old values until they are set again.
        userId = null;
        realNameVerified = false;
    }

    /**
     * Field order does not matter in Java: reset above already refers to this field.
     */
    private String loginToken;
}
