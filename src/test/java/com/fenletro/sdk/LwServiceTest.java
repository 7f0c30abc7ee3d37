/*
 * Calls LwService's public entry points as a game would and checks what reaches the server, plus
 * the toasts, the started activities and services, and SdkSession. Each test runs initSdk first
 * unless it checks behaviour before init. Tests that need a user log in through the login screen
 * first. Small helpers build request maps, match recorded requests, find resource ids by name,
 * open the account grid, press exit-dialog buttons, run the upload service by hand and pull the
 * pay result out of the pay page.
 */
package com.fenletro.sdk;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.GridView;

import com.fenletro.sdk.bean.dto.AccountAdapterBean;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.activity.ContentActivity;
import com.fenletro.sdk.ui.activity.WebActivity;
import com.fenletro.sdk.ui.callback.ILewanPayCallBack;
import com.fenletro.sdk.ui.fragment.AccountFragment;
import com.fenletro.sdk.ui.listener.IExitClickListener;
import com.fenletro.sdk.ui.listener.IReplaceLogin;
import com.fenletro.sdk.ui.service.FileUpLoadService;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.javascript.PayJavaScriptInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import stub.server.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LwService calls a game makes, against the server stand-in. */
public class LwServiceTest extends SdkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initSendsSignedInitTakesSwitchesAndUploadsCachedCrashLog() throws Exception {
        // The switches set on the server for this app before init are what init copies into
        // SdkSession.
        server.setSwitch(APP_ID, "openLog", 1);
        server.setSwitch(APP_ID, "openRealNameRegistration", 1);
        server.setSwitch(APP_ID, "historyOrder", 0);
        // A crash record left in logcat.txt before init; init is expected to upload it and then
        // delete the file.
        try (FileOutputStream out = app.openFileOutput("logcat.txt", 0)) {
            out.write("{\"path\":\"a.B.c(B.java:7)\",\"log\":\"cached crash\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Init must still succeed when it has no permission to read the phone state.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false); // no device id to read
        initSdk();
        // assertHas checks only the named fields, so any extra parameters in the request are
        // ignored.
        assertHas(server.requests("system/init").get(0), "gameId", "1001", "channelId", "1", "pushMedia", "default");
        SdkSession session = SdkSession.getInstance();
        assertEquals(1, session.getRegisterWay());
        assertEquals(1, session.getRealNameMode());
        assertEquals(1, session.getOpenLog());
        assertEquals(0, session.getHistoryOrder());
        // The upload runs in the background; the file disappearing shows that it has finished.
        waitFor(() -> !new File(app.getFilesDir(), "logcat.txt").exists());
        assertHas(server.requests("system/log").get(0), "log", "cached crash", "path", "a.B.c(B.java:7)");
    }

    @Test
    public void retryInitRerunsInitOnlyWhenItDidNotComplete() throws Exception {
        initSdk();
        // After a completed init, retryInit returns true and sends no new request.
        assertTrue(LwService.getInstance().retryInit());
        assertEquals(1, server.requests("system/init").size());

        // Clearing this flag makes retryInit try again.
        SdkSession.getInstance().setLoggedIn(false);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, retryInit refuses with a toast and sends no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(LwService.getInstance().retryInit());
        assertEquals("请检查网络状态", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("system/init").size());
        int toasts = ShadowToast.shownToastCount(); // from a game's worker thread: the toast goes to the main thread
        Thread worker = new Thread(() -> LwService.getInstance().retryInit());
        worker.start();
        // join waits at most 2 seconds; the next check fails the test if retryInit blocked the
        // worker.
        worker.join(2000);
        assertFalse(worker.isAlive());
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, retryInit returns true, and a second init request follows, after
        // which the flag is set again.
        assertTrue(LwService.getInstance().retryInit());
        waitFor(() -> SdkSession.getInstance().isLoggedIn());
        assertHas(server.requests("system/init").get(1), "gameId", "1001", "channelId", "1");
    }

    @Test
    public void payNeedsLoginThenOpensSignedPayPageAndRoutesResults() throws Exception {
        initSdk();
        // The order fields are passed as a map of objects, with payMoney given as a string.
        HashMap<String, Object> order = map("gameOrder", "G-1", "serverId", "s1", "productId", "p1",
                "productName", "金币 100", "roleId", "r1", "payMoney", "6.00");
        final List<String> got = new ArrayList<>();
        ILewanPayCallBack callBack = new ILewanPayCallBack() {
            public void onPaySuccess(TreeMap<String, String> o) { got.add("ok " + o.get("gameOrder")); }
            public void onPayFail(TreeMap<String, String> o) { got.add("fail " + o.get("message")); }
            public void onCancel() { got.add("cancel"); }
        };
        LwService.getInstance().goToPay(order, callBack);
        // Without a login, goToPay only shows a toast and starts no activity.
        assertEquals("账号未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        loginThroughScreen("player01", "123456");
        LwService.getInstance().goToPay(order, callBack);
        // The pay activity is built from the intent goToPay started; its WebView has loaded the
        // pay URL.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        WebView webView = web.findViewById(id("webview"));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + server.host() + "/p?"));
        // No parameter may be sent as the literal text null, so every order and session field must
        // be present.
        assertFalse(url, url.contains("=null"));
        // gamePay is the name under which the page reaches PayJavaScriptInterface.
        PayJavaScriptInterface js = (PayJavaScriptInterface) shadowOf(webView).getJavascriptInterface("gamePay");

        // The page is fetched as the WebView would load it, and its payComplete argument is fed
        // back by hand. The first time the order is unpaid, giving onPayFail. After markPaid it
        // gives onPaySuccess with the game order.
        js.payComplete(payResult(fetch(url)));
        assertHas(server.requests("p").get(0), "passport", "player01", "userId", "10001", "productName", "金币 100");
        server.markPaid("G-1");
        js.payComplete(payResult(fetch(url)));
        // A payState of 0 is reported as a cancel.
        js.payComplete("{\"payState\":\"0\"}");
        assertEquals(Arrays.asList("fail 未支付", "ok G-1", "cancel"), got);

        // getUser exposes the logged-in passport and the MD5 of the password to the page.
        JSONObject user = new JSONObject(js.getUser());
        assertEquals("player01", user.getString("passport"));
        assertEquals(SdkStubServer.md5("123456"), user.getString("password"));
    }

    @Test
    public void roleReportsReachTheServerWithTheRoleFields() {
        initSdk();
        HashMap<String, Object> role = map("serverId", "s1", "serverName", "一区", "roleId", "r1", "roleName", "勇者", "level", 5);
        LwService.getInstance().createRole(role); // nobody logged in: the server refuses
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

        loginThroughScreen("player01", "123456");
        LwService.getInstance().createRole(role);
        LwService.getInstance().goInGame(role);
        LwService.getInstance().levelUp(role);
        LwService.getInstance().loginOut(role);
        // Each of the four calls posts to its own path. The last request on each path must carry
        // the user and every role field, with level 5 sent as text.
        for (String path : new String[]{"role/create", "role/login", "role/levelUp", "role/logout"}) {
            waitFor(() -> !server.requests(path).isEmpty());
            List<Map<String, String>> list = server.requests(path);
            assertHas(list.get(list.size() - 1), "passport", "player01", "userId", "10001", "roleId", "r1",
                    "roleName", "勇者", "serverName", "一区", "serverId", "s1", "level", "5");
        }
    }

    @Test
    public void statisticsGetsEachUrlWithEncodedSessionValues() throws Exception {
        initSdk();
        // The push channel fills {{pushMedia}}; its & and = must be encoded so that the server
        // reads the value back whole.
        SdkSession.getInstance().setPushChannel("push a&b=c"); // a push channel that needs encoding
        String base = "http://" + server.host() + "/stat/";
        // statistics takes a comma-separated list of URL-encoded URLs. It fills {{gameId}},
        // {{channelId}}, {{userId}} and {{pushMedia}} from the session before fetching each URL.
        String urls = URLEncoder.encode(base + "a?g={{gameId}}&c={{channelId}}&u={{userId}}", "UTF-8") + ","
                + URLEncoder.encode(base + "b?m={{pushMedia}}&x=1", "UTF-8");
        LwService.getInstance().statistics(urls);
        waitFor(() -> server.requests("stat/a").size() == 1 && server.requests("stat/b").size() == 1);
        // Nobody has logged in, so userId is filled with an empty string.
        assertHas(server.requests("stat/a").get(0), "g", "1001", "c", "1", "u", "");
        assertHas(server.requests("stat/b").get(0), "m", "push a&b=c", "x", "1");

        // a URL the server answers 404: its observer hears the error and reports it to the error service
        LwService.getInstance().statistics(URLEncoder.encode("http://" + server.host() + "/gone", "UTF-8"));
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent report = shadowOf(app).getNextStartedService();
        // The error report is a started service whose log extra names the status and the URL.
        assertEquals("HTTP 404 for http://" + server.host() + "/gone", report.getStringExtra("log"));
    }

    @Test
    public void crashIsSavedLocallyAndErrorLogsAreUploaded() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e)); // the platform's, which ends the process
            // initSdk puts its own handler over the one just set, so the crash passes through the
            // SDK before it reaches passedOn.
            initSdk();
            Thread t = new Thread(() -> {
                // An uncaught exception on a fresh thread goes to the default handler.
                throw new IllegalStateException("crash here");
            });
            t.start();
            t.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("crash here", passedOn.get(0).getMessage());
        // The handler only starts the upload service; running that service by hand writes the
        // crash to logcat.txt.
        runService(shadowOf(app).getNextStartedService());
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(new File(app.getFilesDir(), "logcat.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("crash here", saved.getString("log"));
        // The saved path is the frame that threw, here the lambda in this test class.
        assertTrue(saved.getString("path"), saved.getString("path").startsWith(getClass().getName() + ".lambda"));
        // The crash is stored for a later init rather than sent now.
        assertTrue(server.requests("system/log").isEmpty());

        // An explicit error report goes to system/log right away, with the game id added.
        LwService.getInstance().sendErrorService("LoginView.login", "NullPointerException");
        runService(shadowOf(app).getNextStartedService());
        waitFor(() -> server.requests("system/log").size() == 1);
        assertHas(server.requests("system/log").get(0), "path", "LoginView.login", "log", "NullPointerException", "gameId", "1001");
    }

    @Test
    public void replaceLoginAddsLogoutThatClearsTheSessionAndTellsTheGame() {
        initSdk();
        loginThroughScreen("player01", "123456");
        AccountFragment account = openAccountGrid();
        // Before replaceLogin, the account grid has no logout entry.
        assertEquals(-1, position(account.gridView, "注销登录"));

        final List<String> got = new ArrayList<>();
        LwService.getInstance().replaceLogin(new IReplaceLogin() {
            public void onSuccess() { got.add("success"); }
            public void onFail() { got.add("fail"); }
        });
        account = openAccountGrid();
        GridView grid = account.gridView;
        int logout = position(grid, "注销登录");
        assertTrue(logout >= 0);
        // These counts are set so the test can show that logout removes them from SdkConfig along
        // with the passport.
        SdkConfig.getInstance().put("msgCount", 1);
        SdkConfig.getInstance().put("newsCount", 1);
        // performItemClick with a null view still reaches the grid's item listener.
        grid.performItemClick(null, logout, grid.getAdapter().getItemId(logout));
        assertNull(SdkSession.getInstance().getPassport());
        assertNull(SdkConfig.getInstance().get("msgCount"));
        assertNull(SdkConfig.getInstance().get("newsCount"));
        assertTrue(account.getActivity().isFinishing());
        // Logout ends with onSuccess and nothing else.
        assertEquals(Arrays.asList("success"), got);
    }

    @Test
    public void exitDialogButtons() {
        final List<String> got = new ArrayList<>();
        IExitClickListener listener = new IExitClickListener() {
            public void onExit() { got.add("exit"); }
            public void onCancer() { got.add("close"); }
            public void onMore() { got.add("more"); }
        };
        // exit_close dismisses the dialog and calls onCancer.
        Dialog dialog = clickExitButton(listener, "exit_close");
        assertFalse(dialog.isShowing());
        clickExitButton(listener, "exit_more"); // the client app is not installed: the install popup
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        String client = SdkSession.getInstance().getPackageName();
        PackageInfo info = new PackageInfo();
        info.packageName = client;
        // Installing the client package with a launcher activity makes exit_gift open that app
        // instead of the install popup.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(client, client + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // exit_gift also reports onMore, which is why more appears twice in the list.
        clickExitButton(listener, "exit_gift");
        assertEquals(main, shadowOf(game).getNextStartedActivity().getComponent());

        clickExitButton(listener, "exit_exit");
        // exit_exit calls onExit and kills the process itself.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Arrays.asList("close", "more", "more", "exit"), got);
    }

    @Test
    public void funcFirstGivesOneOncePerKeyAndZeroBeforeInit() {
        // Before init, funcFirst gives "0" for any key.
        assertEquals("0", LwService.getInstance().funcFirst("guide"));
        initSdk();
        // After init, each key gives "1" the first time and "0" after that: guide is asked twice,
        // then the new key shop gets "1".
        assertEquals("1", LwService.getInstance().funcFirst("guide"));
        assertEquals("0", LwService.getInstance().funcFirst("guide"));
        assertEquals("1", LwService.getInstance().funcFirst("shop"));
    }

    /**
     * Arguments alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on
     * the last name.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The request holds each name with its value. */
    private static void assertHas(Map<String, String> request, String... kv) {
        // The field name is used as the failure message, so a mismatch says which field differs.
        for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i], kv[i + 1], request.get(kv[i]));
    }

    private int id(String name) {
        return FileUtil.getResIdFromFileName(app, "id", name);
    }

    /** Logs player01 in through the login screen. */

    private AccountFragment openAccountGrid() {
        Intent intent = new Intent(game, ContentActivity.class).putExtra("index", 1);
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        waitFor(() -> true);
        // The AccountFragment is searched for among the fragments of the ContentActivity opened
        // with index 1; if none is found, the test fails.
        for (Object f : content.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) return (AccountFragment) f;
        }
        throw new AssertionError("no AccountFragment");
    }

    /** Position of the grid entry named text, or -1. */
    private static int position(GridView grid, String text) {
        // Returns the first entry whose name matches.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text.equals(((AccountAdapterBean) grid.getAdapter().getItem(i)).getAcName())) return i;
        }
        return -1;
    }

    private Dialog clickExitButton(IExitClickListener listener, String button) {
        // The dialog exitLw shows is taken as the latest dialog.
        LwService.exitLw(game, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id(button)).performClick();
        return dialog;
    }

    private void runService(Intent intent) {
        // Checks that the started service is the upload service, then runs one start command on
        // it.
        assertEquals(FileUpLoadService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(FileUpLoadService.class, intent).create().startCommand(0, 1);
    }

    private static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // \A matches only at the start of the input, so next returns the whole body as one
            // token; an empty body throws NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The JSON the pay page hands to gamePay.payComplete. */
    private static String payResult(String page) {
        // Takes the text between payComplete(' and the next '), which is the JSON argument the pay
        // page passes in single quotes.
        int from = page.indexOf("payComplete('") + "payComplete('".length();
        return page.substring(from, page.indexOf("')", from));
    }
}
