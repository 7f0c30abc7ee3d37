/*
 * Turns calls from a game, each carrying a map of string keys to values, into SDK server requests,
 * a payment web page or tracking requests. init has to run first: it sets up crash handling and
 * the API client, and fills SdkSession with screen size, MAC, device id, app id, key and channel,
 * which later requests read back. The server's reply to init then sets registration and logging
 * options. The role calls share one shape: fill a request from the session and the map, call
 * connect, send it and show any failure as a toast.
 */
package com.fenletro.sdk.ui.action;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.Display;

import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.api.CreateRoleApi;
import com.fenletro.sdk.api.ExitLoginApi;
import com.fenletro.sdk.api.HttpGetApi;
import com.fenletro.sdk.api.InGameApi;
import com.fenletro.sdk.api.InitApi;
import com.fenletro.sdk.api.LevelUpApi;
import com.fenletro.sdk.api.impl.CreateRoleApiImpl;
import com.fenletro.sdk.api.impl.ExceptionLogApiImpl;
import com.fenletro.sdk.api.impl.ExitLoginApiImpl;
import com.fenletro.sdk.api.impl.HttpGetApiImpl;
import com.fenletro.sdk.api.impl.InGameApiImpl;
import com.fenletro.sdk.api.impl.InitApiImpl;
import com.fenletro.sdk.api.impl.LevelUpApiImpl;
import com.fenletro.sdk.bean.request.RequestCreateRole;
import com.fenletro.sdk.bean.request.RequestExceptionLog;
import com.fenletro.sdk.bean.request.RequestExitLogin;
import com.fenletro.sdk.bean.request.RequestInGame;
import com.fenletro.sdk.bean.request.RequestInit;
import com.fenletro.sdk.bean.request.RequestLevelUp;
import com.fenletro.sdk.bean.request.RequestPay;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.bean.response.ResponseInit;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.activity.WebActivity;
import com.fenletro.sdk.ui.callback.LwObserver;
import com.fenletro.sdk.ui.callback.SdkServerCallBack;
import com.fenletro.sdk.ui.service.CrashHandler;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.NetWorkUtil;
import com.fenletro.sdk.utils.OtherUtils;
import com.fenletro.sdk.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkActions {
    /**
     * Created once; the context given on that first call is the one kept for resources, toasts and
     * starting WebActivity.
     */
    private static SdkActions instance;
    private Context context;

    private SdkActions(Context context) {
        this.context = context;
    }

    public static SdkActions getInstance(Context context) {
        if (instance == null) {
            synchronized (LwService.class) {
                if (instance == null) {
                    instance = new SdkActions(context);
                }
            }
        }
        return instance;
    }

    /**
     * Missing map keys become the text "null", because String.valueOf on a null object returns it;
     * only gameCustomInfo is left unset when absent. The query is the fields joined by
     * connectNotMd5, then token with the URL-encoded output of connect; null is returned if
     * encoding throws.
     */
    private String buildPayParams(HashMap <String, Object> infos) {
        String params = null;
        RequestPay requestPay = new RequestPay();
        requestPay.setGameOrder(String.valueOf(infos.get("gameOrder")));
        requestPay.setPassport(SdkSession.getInstance().getPassport());
        requestPay.setChannelId(SdkSession.getInstance().getChannelId());
        requestPay.setGameId(SdkSession.getInstance().getAppId());
        requestPay.setUserId(SdkSession.getInstance().getUserId());
        requestPay.setServerId(String.valueOf(infos.get("serverId")));
        // Fixed value for orderInitiator; every request built in this class also sends
        // platformType "2".
        requestPay.setOrderInitiator("2");
        requestPay.setProductId(String.valueOf(infos.get("productId")));
        requestPay.setProductName(String.valueOf(infos.get("productName")));
        requestPay.setRoleId(String.valueOf(infos.get("roleId")));
        requestPay.setPlatformType("2");
        if (infos.get("gameCustomInfo") != null) {
            requestPay.setGameCustomInfo(String.valueOf(infos.get("gameCustomInfo")));
        }
        requestPay.setPayMoney(String.valueOf(infos.get("payMoney")));
        requestPay.setMac(SdkSession.getInstance().getMac());
        requestPay.setDeviceId(SdkSession.getInstance().getDeviceId());
        try {
            params = requestPay.connectNotMd5() + "&token=" + URLEncoder.encode(requestPay.connect(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Opens WebActivity on the pay server's path plus p? and the query from buildPayParams; the
     * mode, load time and gamePay JavaScript extras are left for WebActivity to read.
     */
    public void pay(HashMap<String, Object> infos) {
        Intent intent = new Intent(context, WebActivity.class);
        String params = buildPayParams(infos);
        intent.putExtra("param_url", ApiClient.ApiServer.PAY.path + "p?" + params);
        intent.putExtra("param_mode", 2);
        intent.putExtra("loadUrlTime", System.currentTimeMillis());
        intent.putExtra("jsBaseName", "gamePay");
        intent.putExtra("jsBaseType", 1);
        context.startActivity(intent);
    }

    /**
     * Reports a newly created role: serverId, serverName, roleId, roleName and level come from the
     * map, while user, passport, game and channel come from SdkSession, so those session values
     * must already be set.
     */
    public void createRole(HashMap<String, Object> infos) {
        CreateRoleApi createRoleApi = new CreateRoleApiImpl();
        RequestCreateRole requestCreateRole = new RequestCreateRole();
        requestCreateRole.setPassport(SdkSession.getInstance().getPassport());
        requestCreateRole.setUserId(SdkSession.getInstance().getUserId());
        requestCreateRole.setGameId(SdkSession.getInstance().getAppId());
        requestCreateRole.setChannelId(SdkSession.getInstance().getChannelId());
        requestCreateRole.setServerId(String.valueOf(infos.get("serverId")));
        requestCreateRole.setServerName(String.valueOf(infos.get("serverName")));
        requestCreateRole.setRoleId(String.valueOf(infos.get("roleId")));
        requestCreateRole.setRoleName(String.valueOf(infos.get("roleName")));
        requestCreateRole.setLevel(String.valueOf(infos.get("level")));
        requestCreateRole.setPlatformType("2");
        try {
            // connect runs before sending and its return value is unused here; an encoding failure
            // is only logged and the request is still sent.
            requestCreateRole.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        createRoleApi.createRole(requestCreateRole, new SdkServerCallBack<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response) {
                Log.v("LeWan", "onSuccess");
            }

            @Override
            protected void onFail(String error) {
                Log.v("LeWan", "" + error);
                // Failures are shown to the player as a toast; success is only logged.
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Same request shape as createRole, sent to the exit-login API.
     */
    public void exitLogin(HashMap<String, Object> infos) {
        ExitLoginApi exitLoginApi = new ExitLoginApiImpl();
        RequestExitLogin requestExitLogin = new RequestExitLogin();
        requestExitLogin.setPassport(SdkSession.getInstance().getPassport());
        requestExitLogin.setUserId(SdkSession.getInstance().getUserId());
        requestExitLogin.setGameId(SdkSession.getInstance().getAppId());
        requestExitLogin.setChannelId(SdkSession.getInstance().getChannelId());
        requestExitLogin.setServerId(String.valueOf(infos.get("serverId")));
        requestExitLogin.setServerName(String.valueOf(infos.get("serverName")));
        requestExitLogin.setRoleId(String.valueOf(infos.get("roleId")));
        requestExitLogin.setRoleName(String.valueOf(infos.get("roleName")));
        requestExitLogin.setLevel(String.valueOf(infos.get("level")));
        requestExitLogin.setPlatformType("2");
        try {
            requestExitLogin.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        exitLoginApi.exitLogin(requestExitLogin, new SdkServerCallBack<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response) {
                Log.v("LeWan", "onSuccess");
            }

            @Override
            protected void onFail(String error) {
                Log.v("LeWan", "" + error);
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Same request shape as createRole, sent to the level-up API.
     */
    public void levelUp(HashMap<String, Object> infos) {
        LevelUpApi levelUpApi = new LevelUpApiImpl();
        RequestLevelUp requestLevelUp = new RequestLevelUp();
        requestLevelUp.setPassport(SdkSession.getInstance().getPassport());
        requestLevelUp.setUserId(SdkSession.getInstance().getUserId());
        requestLevelUp.setGameId(SdkSession.getInstance().getAppId());
        requestLevelUp.setChannelId(SdkSession.getInstance().getChannelId());
        requestLevelUp.setServerId(String.valueOf(infos.get("serverId")));
        requestLevelUp.setServerName(String.valueOf(infos.get("serverName")));
        requestLevelUp.setRoleId(String.valueOf(infos.get("roleId")));
        requestLevelUp.setRoleName(String.valueOf(infos.get("roleName")));
        requestLevelUp.setLevel(String.valueOf(infos.get("level")));
        requestLevelUp.setPlatformType("2");
        try {
            requestLevelUp.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        levelUpApi.levelUp(requestLevelUp, new SdkServerCallBack<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response) {
                Log.v("LeWan", "onSuccess");
            }

            @Override
            protected void onFail(String error) {
                Log.v("LeWan", "" + error);
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Same request shape as createRole, sent to the in-game API.
     */
    public void enterGame(HashMap<String, Object> infos) {
        InGameApi inGameApi = new InGameApiImpl();
        RequestInGame requestInGame = new RequestInGame();
        requestInGame.setPassport(SdkSession.getInstance().getPassport());
        requestInGame.setUserId(SdkSession.getInstance().getUserId());
        requestInGame.setGameId(SdkSession.getInstance().getAppId());
        requestInGame.setChannelId(SdkSession.getInstance().getChannelId());
        requestInGame.setServerId(String.valueOf(infos.get("serverId")));
        requestInGame.setServerName(String.valueOf(infos.get("serverName")));
        requestInGame.setRoleId(String.valueOf(infos.get("roleId")));
        requestInGame.setRoleName(String.valueOf(infos.get("roleName")));
        requestInGame.setLevel(String.valueOf(infos.get("level")));
        requestInGame.setPlatformType("2");
        try {
            requestInGame.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        inGameApi.inGame(requestInGame, new SdkServerCallBack<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse response) {
                Log.v("LeWan", "onSuccess");
            }

            @Override
            protected void onFail(String error) {
                Log.v("LeWan", "" + error);
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Expects app_id and app_key, and optionally test (a Boolean) and app_channel_id (a String);
     * the casts throw ClassCastException on other types.
     */
    public void init(HashMap<String, Object> infos) {

        SdkSession sdkSession = SdkSession.getInstance();

        Object testServer = infos.get("test");
        if (testServer != null && (boolean) testServer) {
            // Switches ApiClient to its test server before ApiClient.init runs below.
            ApiClient.setTestServer(true);
        }

        Resources resources = context.getResources();

        // Crash handling and the API client are set up before any request is built.
        CrashHandler.getInstance().init(context.getApplicationContext());

        ApiClient.init(context.getApplicationContext());

        Display display = OtherUtils.getWindowManager(context).getDefaultDisplay();
        // Screen width and height come from the default display's size in pixels.
        sdkSession.setScreenWidth(display.getWidth());
        sdkSession.setScreenHeight(display.getHeight());
        // The MAC comes from the current Wi-Fi connection info.
        sdkSession.setMac(OtherUtils.getWifiInfo(context).getMacAddress());
        try {
            sdkSession.setDeviceId(OtherUtils.getTelephonyManager(context).getDeviceId());
        } catch (SecurityException e) {
            // no READ_PHONE_STATE, or an app that may no longer read the device id: sent without it
        }
        sdkSession.setAppId(String.valueOf(infos.get("app_id")));
        sdkSession.setAppKey(String.valueOf(infos.get("app_key")));
        // The push channel is read from the string resource lw_push_channel, found by name, so the
        // game's resources can supply it.
        sdkSession.setPushChannel(resources.getString(FileUtil.getResIdFromFileName(context, "string", "lw_push_channel")));

        SdkConfig sdkConfig = SdkConfig.getInstance();
        // App id and key go into both the session and SdkConfig.
        sdkConfig.put("appId", String.valueOf(infos.get("app_id")));
        sdkConfig.put("appKey", String.valueOf(infos.get("app_key")));

        // A channel id in the map wins and is also stored in SdkConfig; otherwise the
        // lw_channel_id string resource is used.
        if (infos.get("app_channel_id") != null) {
            String channelId = (String) infos.get("app_channel_id");
            sdkConfig.put("app_channel_id", channelId);
            sdkSession.setChannelId(channelId);
        } else {
            sdkSession.setChannelId(resources.getString(FileUtil.getResIdFromFileName(context, "string", "lw_channel_id")));
        }

        InitApi initApi = new InitApiImpl();
        RequestInit requestInit = new RequestInit();
        requestInit.setGuid(FileUtil.createUUID("lwCofing"));
        // Built by string concatenation, so a missing app_id is sent as the text null.
        requestInit.setGameId("" + infos.get("app_id"));
        requestInit.setMac(SdkSession.getInstance().getMac());
        requestInit.setDeviceId(SdkSession.getInstance().getDeviceId());
        requestInit.setChannelId(SdkSession.getInstance().getChannelId());
        requestInit.setPlatformType("2");
        requestInit.setPushMedia(sdkSession.getPushChannel());
        try {
            requestInit.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Raw callback, so the response is cast to ResponseInit in onSuccess.
        initApi.init(requestInit, new SdkServerCallBack() {

            @Override
            protected void onSuccess(BaseResponse response) {
                handleInit((ResponseInit) response);
            }

            protected void handleInit(ResponseInit responseInit) {
                // On a successful reply the server's registration, real-name, log and
                // order-history settings go into the session and it is marked logged in; an
                // unsuccessful reply changes nothing.
                if (responseInit.getSuccess()) {
                    SdkSession sdkSession = SdkSession.getInstance();
                    sdkSession.setRegisterWay(responseInit.getRegistWay());
                    sdkSession.setRealNameMode(responseInit.getOpenRealNameRegistration());
                    sdkSession.setOpenLog(responseInit.getOpenLog());
                    sdkSession.setHistoryOrder(responseInit.getHistoryOrder());
                    sdkSession.setLoggedIn(true);

                    // The cached crash log is uploaded only when the server sets openLog to 1.
                    if (sdkSession.getOpenLog() == 1) {
                        uploadCachedLog();
                    }

                    Log.v("LeWan", "onSuccess");
                }
            }

            @Override
            protected void onFail(String error) {
                Log.v("LeWan", "" + error);
                ToastUtil.show(context, error);
            }
        });
    }

    /**
     * Sends a crash log with its path, game, passport and channel; the caller's observer gets the
     * reply.
     */
    public void reportException(String log, String path, LwObserver observer) {
        ExceptionLogApiImpl exceptionLogApi = new ExceptionLogApiImpl();
        RequestExceptionLog exceptionLog = new RequestExceptionLog();
        exceptionLog.setLog(log);
        exceptionLog.setPath(path);
        exceptionLog.setGameId(SdkSession.getInstance().getAppId());
        exceptionLog.setPassport(SdkSession.getInstance().getPassport());
        exceptionLog.setPlatformType("2");
        exceptionLog.setChannelId(SdkSession.getInstance().getChannelId());
        try {
            exceptionLog.connect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Unlike the role calls, no toast is shown here; the observer decides what to do with the
        // reply.
        exceptionLogApi.sendExceptionLog(exceptionLog, observer);
    }

    // Comma-separated, URL-encoded URLs; placeholders are replaced with encoded session values
    public void sendTrackingUrls(String trackingUrls) {
        // A null string sends nothing.
        if (trackingUrls == null) {
            return;
        }
        String[] urls = trackingUrls.split(",");

        // Session values are read once, before the loop, so every URL gets the same values.
        SdkSession sdkSession = SdkSession.getInstance();
        String imei = sdkSession.getDeviceId();
        String pushMedia = sdkSession.getPushChannel();
        String gameId = sdkSession.getAppId();
        String mac = sdkSession.getMac();
        String channelId = sdkSession.getChannelId();
        String userId = sdkSession.getUserId();
        String passport = sdkSession.getPassport();
        // Each placeholder lines up by index with the value in replaceStrings, so both arrays must
        // keep the same order and length.
        String[] placeholders = new String[]{"{{imei}}", "{{mac}}", "{{gameId}}", "{{channelId}}", "{{pushMedia}}", "{{userId}}", "{{passport}}"};
        String[] replaceStrings = new String[]{imei, mac, gameId, channelId, pushMedia, userId, passport};
        HttpGetApi httpGetApi = new HttpGetApiImpl();
        for (int i = 0; i < urls.length; i++) {
            // Each entry is decoded on its own after the split, so commas inside a URL must stay
            // encoded or the URL is cut apart; the one-argument decode uses the platform's default
            // charset.
            String url = URLDecoder.decode(urls[i]);

            // Example: an entry "a%3Fi%3D%7B%7Bimei%7D%7D" decodes to "a?i={{imei}}" and, with
            // device id "12 3", is sent as "a?i=12+3".
            String forSent = replacePlaceholders(url, placeholders, replaceStrings);
            if (forSent != null) {
                // Replies and errors are only logged.
                httpGetApi.httpGet(forSent, new LwObserver<BaseResponseParent>() {

                    @Override
                    protected void errorOutput(String tip) {
                        Log.v("LeWan", "" + tip);
                    }

                    @Override
                    public void execute(BaseResponseParent responseParent) {
                        Log.v("LeWan", "execute");
                    }
                });
            }

        }
    }

    /**
     * Reads logcat.txt, skips content of 10 characters or fewer, parses it as JSON with log and
     * path strings, and sends both, each cut to its first 100 characters.
     */
    private void uploadCachedLog() {
        String cacheLog = FileUtil.readFile("logcat.txt");
        if (cacheLog != null) {
            if (cacheLog.length() > 10) {
                try {
                    JSONObject jsonObject = new JSONObject(cacheLog);
                    String log = jsonObject.getString("log");
                    // Example: a 250-character log is sent as its first 100 characters.
                    if (log.length() > 100) {
                        log = log.substring(0, 100);
                    }

                    String path = jsonObject.getString("path");
                    if (path.length() > 100) {
                        path = path.substring(0, 100);
                    }
                    // Without a network nothing is sent and the file stays for a later init.
                    if (NetWorkUtil.isNetWorkAvailable(context)) {
                        reportException(log, path, new SdkServerCallBack<BaseResponse>() {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                // The file is deleted only after the server reports success, so a
                                // failed upload is tried again on the next successful init with
                                // logging on.
                                if (response.getSuccess()) {
                                    FileUtil.deleteFile("logcat.txt");
                                }
                            }

                            @Override
                            protected void onFail(String error) {
                                Log.v("LeWan", "" + error);
                                ToastUtil.show(context, error);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing log or path key is logged and the file is kept.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces every occurrence of each placeholder with its value, URL-encoded as UTF-8; a null
     * value becomes an empty string. Example: MAC "aa:bb" replaces {{mac}} with "aa%3Abb", and a
     * null passport removes {{passport}}.
     */
    private String replacePlaceholders(String str, String[] placeholders, String[] replaceStrings) {
        try {
            for (int i = 0; i < placeholders.length; i++) {
                String toReplace = replaceStrings[i];
                if (replaceStrings[i] != null) {
                    toReplace = URLEncoder.encode(replaceStrings[i], "UTF-8");
                } else {
                    toReplace = "";
                }
                str = str.replace(placeholders[i], toReplace);
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the string is returned with only the replacements made so far.
            e.printStackTrace();
        }
        return str;
    }
}
