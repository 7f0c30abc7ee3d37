package com.fenletro.sdk.constant;

import com.fenletro.sdk.bean.db.LoginInfo;
import com.fenletro.sdk.utils.SetList;

/**
 * 系统属性
 */
public class SdkSession {
    /**
     * Holds the SDK's runtime state in one shared object; every caller reads and writes this same
     * instance.
     */
    private static SdkSession instance;

    private boolean sdkReady;

    /**
     * Creates the session on the first call and returns that same object afterwards.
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
     * Private, so getInstance is the only way to get a session. The SDK counts as not ready until
     * setSdkReady(true) is called.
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

    private boolean debugEnabled;

    private boolean loggedIn;

    /**
     * sessionToken is kept apart from the private loginToken declared at the end of the class;
     * reset clears both.
     */
    private String sessionToken;

    /** 游戏用户id */
    private String accountId;

    /** 游戏id */
    private String gameId;

    /** 渠道号 */
    private String channelKey;

    /** 区服id【角色所在区服id】 */
    private int serverId;

    /** 角色名 */
    private String roleName;

    /** 角色id */
    private String roleId;

    /** 服务器名 */
    private String serverName;

    /** 等级 */
    private int level;

    /** vip等级 */
    private int vipLevel;

    /** 自动登录开关 */
    private boolean autoLogin = false;

    /** 包名 */
    private String packageName = "com.fenletro.client";

    /** 日志开关 */
    private boolean logEnabled = true;

    /** 游戏版本 */
    private String gameVersion;

    /** 渠道号名字 */
    private String channelName;

    /** 支付接口url */
    private String payUrl;

    /**
     * Both start as empty strings rather than null.
     */
    private String extraData = "";

    private String notifyUrl = "";

    /** 注册方式 */
    private int registerWay;

    private String userName;

    private LoginInfo loginInfo;

    private int channelId;

    private int loginMode;
    /** 是否强制实名 */
    private boolean realNameRequired;

    private int payMode;

    private String orderId;

    /**
     * The getters hand out the stored SetList itself, so a change made by one caller is seen by
     * every other reader.
     */
    private SetList<Integer> allowedTypes;

    private SetList<Integer> blockedTypes;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public SetList<Integer> getAllowedTypes() {
        return allowedTypes;
    }

    public void setAllowedTypes(SetList<Integer> allowedTypes) {
        this.allowedTypes = allowedTypes;
    }

    public SetList<Integer> getBlockedTypes() {
        return blockedTypes;
    }

    public void setBlockedTypes(SetList<Integer> blockedTypes) {
        this.blockedTypes = blockedTypes;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public int getRegisterWay() {
        return registerWay;
    }

    public void setRegisterWay(int registerWay) {
        this.registerWay = registerWay;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public boolean isRealNameRequired() {
        return realNameRequired;
    }

    public void setRealNameRequired(boolean realNameRequired) {
        this.realNameRequired = realNameRequired;
    }

    /**
     * Clears the login state: loginInfo, accountId, gameId, both tokens, roleName and the
     * real-name flag. Some fields keep their values: loggedIn, serverId, roleId, serverName,
     * level, the channel fields, the pay and login modes, and sdkReady. A caller that needs those
     * cleared must set them separately.
     */
    public void reset(){
        loginInfo = null;
        accountId = null;
        gameId = null;
        loginToken = null;
        sessionToken = null;
        roleName = null;
        realNameRequired = false;
    }

    private String loginToken;
}
