/*
 * Checks several rules against the SDK's own classes. It covers how SortUtil-based signing turns a
 * request into an MD5 token and an encoded query. It covers how three callback kinds treat null,
 * failed, re-signed-wrong and intact replies. It also covers which text ErrorMessageUtil gives per
 * exception, and that error logs sent offline land in a file instead of on the server. Replies are
 * made by reply, which signs a field map and then applies changes after signing, so any change
 * breaks the token. Most tests call initSdk first so the game key is in SdkConfig; the signing
 * test puts the key there itself.
 */
package com.fenletro.sdk;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.fenletro.sdk.bean.request.RequestExceptionLog;
import com.fenletro.sdk.bean.request.RequestGiftReceive;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.bean.response.ResponseInit;
import com.fenletro.sdk.bean.response.ResponseLogin;
import com.fenletro.sdk.bean.response.ResponseMsgId;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.callback.CommonCallBack;
import com.fenletro.sdk.ui.callback.CompletedCallback;
import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.callback.SdkServerCallBack;
import com.fenletro.sdk.ui.service.ErrorMessageUtil;
import com.fenletro.sdk.ui.service.FileUpLoadService;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.utils.SortUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import stub.server.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the LwService calls rest on: signing, reply checks, the callbacks' branches, error texts, log saving. */
public class SigningRulesTest extends SdkTestBase {
    /**
     * Expected for a reply whose token does not match, and for IOException or any other Throwable
     * in ErrorMessageUtil.
     */
    private static final String REJECTED = "出了点小问题,请重试";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Name, value pairs for a successful init reply, kept in this order when reply builds the JSON
     * and signs it.
     */
    private static final Object[] INIT = {"success", true, "registWay", 1, "historyOrder", 1, "payMode", 1, "openLog", 0,
            "openRealNameRegistration", 0, "loginMode", 0, "gameId", APP_ID};
    /**
     * A failed reply; callbacks pass its message to onFail unchanged.
     */
    private static final Object[] FAIL = {"success", false, "message", "账号不存在"};
    /**
     * Callback events in arrival order; JUnit creates a new instance per test method, so each test
     * starts with an empty list.
     */
    private final List<String> got = new ArrayList<>();

    @Test
    public void requestIsSignedOverSortedNonNullFieldsAndPayQueryEncodesThem() throws Exception {
        // connect's expected token includes the key stored here, so it is put in directly instead
        // of through init.
        SdkConfig.getInstance().put("appKey", APP_KEY);
        RequestExceptionLog request = new RequestExceptionLog();
        request.setTime("123");
        request.setGameId("1001");
        request.setChannelId("1");
        request.setPlatformType("2");
        request.setPath("a.B");
        request.setLog("x y&z");
        String token = request.connect();
        // Fields sorted by name and joined as name=value with raw values: channelId, gameId, log,
        // path, platformType, time. The key is then appended and the whole string hashed, so log's
        // space and & stay as typed.
        assertEquals(SdkStubServer.md5("channelId=1&gameId=1001&log=x y&z&path=a.B&platformType=2&time=123" + APP_KEY), token);
        assertEquals(token, request.getToken());
        // The same sorted pairs, but each value URL-encoded: the space becomes + and & becomes
        // %26. token, though set by connect above, is still left out.
        assertEquals("channelId=1&gameId=1001&log=x+y%26z&path=a.B&platformType=2&time=123", request.connectNotMd5());
        // another exclusion list on the same class signs without the newly excluded field
        assertEquals(SdkStubServer.md5("channelId=1&gameId=1001&path=a.B&platformType=2&time=123" + APP_KEY),
                request.connect(new String[]{"token", "log"}));
    }

    /** A bean whose boolean has an is-getter, which SortUtil does not read. */
    public static class Flagged {
        private final String name = "a";
        /**
         * Readable only through isOn, so join leaves it out; name, with a get-getter, is the only
         * pair joined.
         */
        private final boolean on = true;
        public String getName() { return name; }
        public boolean isOn() { return on; }
    }

    @Test
    public void joinSkipsFieldsWithoutGetterAndJoinsNothingToEmpty() {
        // Both joins give name=a, so the is-getter field is skipped with and without encoding.
        assertEquals("name=a", SortUtil.join(new Flagged()));
        assertEquals("name=a", SortUtil.joinEncoder(new Flagged()));
        // With null passed in, neither join finds a pair to add, and both return the empty string
        // rather than null.
        assertEquals("", SortUtil.join(new RequestGiftReceive(null)));
        assertEquals("", SortUtil.joinEncoder(new RequestGiftReceive(null)));
    }

    @Test
    public void sessionBuiltOnceWhenTwoThreadsAskTogether() throws Exception {
        final SdkSession[] seen = new SdkSession[2];
        Thread[] threads = new Thread[2];
        synchronized (SdkSession.class) { // both get past the first null check, then wait for the lock
            for (int i = 0; i < 2; i++) {
                final int n = i;
                // Each thread writes only its own slot of seen; the joins below make both writes
                // visible to this thread.
                threads[i] = new Thread(() -> seen[n] = SdkSession.getInstance());
                threads[i].start();
            }
            for (Thread t : threads) {
                while (t.getState() != Thread.State.BLOCKED) Thread.sleep(1);
            }
        }
        // Releasing the lock lets one thread build the session; the other, rechecking inside the
        // lock, must return that same object.
        for (Thread t : threads) t.join();
        assertSame(seen[0], seen[1]);
    }

    @Test
    public void replyCheckedAgainstAnotherKeyIsRejectedThroughOnError() {
        // Not waited on, so the key can be changed before the reply arrives.
        LwService.getInstance().init(game, initParams(APP_KEY));
        SdkConfig.getInstance().put("appKey", "k-other"); // the server signs with k-1001; the reply now meets another key
        // The rejected reply shows up only as a toast and a started service, and the toast is the
        // signal to stop waiting.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(REJECTED, ShadowToast.getTextOfLatestToast());
        assertFalse(SdkSession.getInstance().isLoggedIn());
        // The rejection is reported through a service intent whose log extra names the failed
        // token comparison.
        Intent report = shadowOf(app).getNextStartedService();
        assertEquals("ServerToken equals ClientToken false", report.getStringExtra("log"));
    }

    @Test
    public void sdkServerCallBackNeedsSuccessAndAVerifiedToken() {
        initSdk();
        SdkServerCallBack<ResponseInit> callBack = new SdkServerCallBack<ResponseInit>() {
            protected void onFail(String m) { got.add("fail " + m); }
            protected void onSuccess(ResponseInit r) { got.add("ok " + r.getRegistWay()); }
        };
        // Four cases in order: a null reply, success false, registWay changed from 1 to 2 after
        // signing, and the intact reply.
        callBack.onNext(null);
        callBack.onNext(reply(ResponseInit.class, FAIL));
        callBack.onNext(reply(ResponseInit.class, INIT, "registWay", 2));
        callBack.onNext(reply(ResponseInit.class, INIT));
        // Null and a bad token both reach onFail with REJECTED, while success false passes the
        // server's message; only the intact reply reaches onSuccess, carrying registWay 1.
        assertEquals(Arrays.asList("fail " + REJECTED, "fail 账号不存在", "fail " + REJECTED, "ok 1"), got);
        // The null reply's service carries the server-error text and the bad token's carries the
        // comparison. Because these are the first two in order, the plain failure started none
        // between them.
        assertEquals("服务器异常,请稍后重试", shadowOf(app).getNextStartedService().getStringExtra("log"));
        assertEquals("ServerToken equals ClientToken false", shadowOf(app).getNextStartedService().getStringExtra("log"));
    }

    @Test
    public void commonCallBackNeedsOnlySuccess() {
        initSdk();
        CommonCallBack<BaseResponseParent> callBack = new CommonCallBack<BaseResponseParent>() {
            protected void onFail(String m) { got.add("fail " + m); }
            // onSuccess is typed for the parent class, so data is read through a cast to
            // ResponseMsgId.
            protected void onSuccess(BaseResponseParent r) { got.add("ok " + ((ResponseMsgId) r).getData()); }
        };
        callBack.onNext(null);
        callBack.onNext(reply(ResponseMsgId.class, FAIL));
        // The token is overwritten after signing, yet onSuccess still runs: this callback checks
        // success but not the token.
        callBack.onNext(reply(ResponseMsgId.class, new Object[]{"success", true, "data", Arrays.asList(1, 2)}, "token", "bad"));
        // A null reply gives the server-error text here, not REJECTED as in SdkServerCallBack.
        assertEquals(Arrays.asList("fail 服务器异常,请稍后重试", "fail 账号不存在", "ok [1, 2]"), got);
    }

    @Test
    public void loginStateInfoFillsTheSessionOnlyFromAVerifiedReply() {
        initSdk();
        LoginStateInfo<ResponseLogin> info = new LoginStateInfo<ResponseLogin>() {
            public void onLoginSuccess(String m) { got.add("success " + m); }
            public void onLoginFailed(String m) { got.add("failed " + m); }
            public void onLoginCancel() { got.add("cancel"); }
        };
        // Records when the listener fires; the expected list shows it runs after completed and
        // only for the intact reply.
        info.setCallBack(r -> got.add("listener " + r.getPassport()));
        info.setCompleted(new CompletedCallback() {
            public void completed() { got.add("completed"); }
        });
        // userId is a JSON number here but is read back from the session as the string "10002".
        Object[] login = {"success", true, "passport", "player02", "password", "md5-of-pwd", "userId", 10002,
                "mobile", "", "realNameRegistration", "1", "gameId", APP_ID};
        info.onNext(null);
        info.onNext(reply(ResponseLogin.class, FAIL));
        // userId is changed after signing, so this reply is rejected and must leave the session
        // empty, which the next line checks.
        info.onNext(reply(ResponseLogin.class, login, "userId", 10003));
        assertNull(SdkSession.getInstance().getPassport());
        info.onNext(reply(ResponseLogin.class, login));
        // No "success" entry appears: a verified reply goes to completed and then the listener,
        // not to onLoginSuccess.
        assertEquals(Arrays.asList("failed 服务器异常,请稍后重试", "failed 账号不存在", "failed " + REJECTED, "completed",
                "listener player02"), got);
        SdkSession session = SdkSession.getInstance();
        assertEquals("player02", session.getPassport());
        assertEquals("md5-of-pwd", session.getPasswordMd5());
        assertEquals("10002", session.getUserId());
        // The empty mobile in the reply leaves the session's mobile null.
        assertNull(session.getMobile());
        // realNameRegistration "1" counts as verified.
        assertTrue(session.isRealNameVerified());
    }

    @Test
    public void errorMessagesByCause() {
        assertEquals("网络不可用,请检查网络", ErrorMessageUtil.getErrorMessage(new UnknownHostException("h")));
        // HTTP errors are told apart by status: 404 and 503 put the code into the text, while 500
        // and 502 get fixed texts.
        assertEquals("错误码：404，请联系客服!", ErrorMessageUtil.getErrorMessage(http(404)));
        assertEquals("服务器出现了问题，请联系客服!", ErrorMessageUtil.getErrorMessage(http(500)));
        assertEquals("服务器正在维护，请稍等...", ErrorMessageUtil.getErrorMessage(http(502)));
        assertEquals("服务器正在维护，code:503", ErrorMessageUtil.getErrorMessage(http(503)));
        // SocketTimeoutException extends IOException yet gets its own text, so it must be matched
        // before the IOException fallback that gives REJECTED.
        assertEquals("网络出了点小问题,请重试", ErrorMessageUtil.getErrorMessage(new SocketTimeoutException()));
        assertEquals(REJECTED, ErrorMessageUtil.getErrorMessage(new IOException()));
        assertEquals(REJECTED, ErrorMessageUtil.getErrorMessage(new Throwable()));
    }

    @Test
    public void errorLogOfflineIsSavedNotUploaded() throws Exception {
        initSdk();
        // With no active network, sendErrorService's logs must be kept locally, and system/log
        // must see no request.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LwService.getInstance().sendErrorService("PayOrderFragment.load", "offline failure");
        LwService.getInstance().sendErrorService("ChatView.send", "e2");
        // Each sendErrorService starts one FileUpLoadService intent. Robolectric only records
        // these, so each service is built and run here in the order sent.
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(app).getNextStartedService();
            assertEquals(FileUpLoadService.class.getName(), intent.getComponent().getClassName());
            Robolectric.buildService(FileUpLoadService.class, intent).create().startCommand(0, 1);
            // A condition that is already true just idles the main looper once, so work the
            // service posted runs before the next intent.
            waitFor(() -> true);
        }
        // logcat.txt holds the entries as consecutive JSON objects, read one at a time in the
        // order they were written.
        JSONTokener saved = new JSONTokener(new String(Files.readAllBytes(new File(app.getFilesDir(), "logcat.txt").toPath()),
                StandardCharsets.UTF_8));
        JSONObject first = (JSONObject) saved.nextValue(), second = (JSONObject) saved.nextValue();
        assertEquals("PayOrderFragment.load", first.getString("path"));
        assertEquals("offline failure", first.getString("log"));
        assertEquals("ChatView.send", second.getString("path"));
        assertEquals("e2", second.getString("log"));
        assertTrue(server.requests("system/log").isEmpty());
    }

    /** A reply as Gson builds it from the server's JSON (name, value pairs), signed with the game's key, then changed. */
    private static <T> T reply(Class<T> type, Object[] fields, Object... changes) {
        Map<String, Object> json = new LinkedHashMap<>();
        // fields must have even length; an odd one throws ArrayIndexOutOfBoundsException on the
        // missing value.
        for (int i = 0; i < fields.length; i += 2) json.put((String) fields[i], fields[i + 1]);
        json.put("token", SdkStubServer.token(json, APP_KEY, "token", "expressPwd"));
        for (int i = 0; i < changes.length; i += 2) json.put((String) changes[i], changes[i + 1]);
        return new Gson().fromJson(new Gson().toJson(json), type);
    }

    private static HttpException http(int code) {
        // A Retrofit error response with the given status and an empty body, wrapped as the
        // exception ErrorMessageUtil receives.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }
}
