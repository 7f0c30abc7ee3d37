/*
 * Prepares every Robolectric test of the SDK. A static server object is created when the class
 * loads and is reset before each test. The listed SDK classes then have their nullable static
 * fields cleared, and the view manager is emptied. Permissions are granted and a plain Activity is
 * built to act as the game. Subclasses call initSdk to run LwService.init, or loginThroughScreen
 * to fill in MainActivity's login form. Both rely on waitFor, which pumps the main looper until a
 * condition holds or ten seconds pass.
 */
package com.fenletro.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.activity.MainActivity;
import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.manager.ViewManager;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the server stand-in on 127.0.0.1 (started before ApiClient.ApiServer is loaded),
 * the SDK's singletons cleared between tests (Robolectric keeps static state in its sandbox), and a
 * plain Activity standing for the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The game id and key that initParams sends; SigningRulesTest expects replies signed with
     * APP_KEY to pass the SDK's token check.
     */
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "k-1001";
    /**
     * One static instance serves every subclass; setUpSdk resets it instead of starting another.
     */
    protected static final SdkStubServer server = SdkStubServer.start();

    /**
     * Fully qualified names of the classes whose statics are wiped before each test; a class left
     * off this list keeps whatever an earlier test stored in it.
     */
    private static final String[] SINGLETONS = {
            "com.fenletro.sdk.constant.SdkSession", "com.fenletro.sdk.constant.SdkConfig",
            "com.fenletro.sdk.ui.service.LwService", "com.fenletro.sdk.ui.action.SdkActions",
            "com.fenletro.sdk.net.ApiClient", "com.fenletro.sdk.ui.manager.PrefsStore",
            "com.fenletro.sdk.model.dao.DbHelper", "com.fenletro.sdk.model.dao.LoginInfoDao",
            "com.fenletro.sdk.model.dao.MsgInfoDao", "com.fenletro.sdk.model.dao.NewInfoDao",
            "com.fenletro.sdk.ui.widget.RoundView", "com.fenletro.sdk.ui.service.CrashHandler",
            "com.fenletro.sdk.ui.widget.RegisterView", "com.fenletro.sdk.utils.ToastUtil"};

    /**
     * Rebuilt in setUpSdk for each test. game is the context passed to init and goToLogin, and its
     * started-activity queue is where MainActivity's intent is found.
     */
    protected ActivityController<Activity> gameController;
    protected Activity game;

    @Before
    public void setUpSdk() throws Exception {
        server.reset();
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static, non-final, reference-typed fields are nulled: final fields cannot
                // be set this way, and a primitive cannot take null, so primitive statics keep
                // their values between tests.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    // The fields may be private; without this, set throws IllegalAccessException.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // ViewManager is not in the list, so its views are dropped through clear instead.
        ViewManager.getInstance().clear();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so permission checks made while a test runs see these
        // three as granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CALL_PHONE);
        // setup drives the Activity through create, start and resume, so it is in the foreground
        // before any SDK call receives it.
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
    }

    @After
    public void tearDownSdk() {
        ViewManager.getInstance().clear();
    }

    /** The game's LwService.init with the stand-in's app id and key; waits for the verified reply. */
    protected void initSdk() {
        LwService.getInstance().init(game, initParams(APP_KEY));
        // If init's reply is rejected the session never reports logged in, and waitFor fails after
        // ten seconds.
        waitFor(() -> SdkSession.getInstance().isLoggedIn());
    }

    /**
     * As the game and its player do: init when not done yet, goToLogin, type the account into the
     * login screen and tap login; waits for onLoginSuccess and for the read ids the login fetches
     * for the badges.
     */
    protected void loginThroughScreen(String user, String pwd) {
        // Skips init when the session already reports logged in, so a second login in one test
        // goes straight to goToLogin.
        if (!SdkSession.getInstance().isLoggedIn()) initSdk();
        // Filled by the callback; only the first entry is checked, so a "fail ..." entry fails the
        // assertion below with the server's message shown.
        final List<String> got = new ArrayList<>();
        LwService.getInstance().goToLogin(new LoginStateInfo() {
            public void onLoginSuccess(String m) { got.add("ok"); }
            public void onLoginFailed(String m) { got.add("fail " + m); }
            public void onLoginCancel() { got.add("cancel"); }
        });
        // Robolectric records goToLogin's start request on the game Activity without launching it,
        // so the intent is taken from that queue and the activity is built here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ((EditText) main.findViewById(FileUtil.getResIdFromFileName(main, "id", "edit_user"))).setText(user);
        ((EditText) main.findViewById(FileUtil.getResIdFromFileName(main, "id", "edit_pwd"))).setText(pwd);
        // The view ids above are resolved by name through FileUtil; this click sends the typed
        // account through the SDK's login flow.
        main.findViewById(FileUtil.getResIdFromFileName(main, "id", "lewan_login_main")).performClick();
        SdkSession s = SdkSession.getInstance();
        waitFor(() -> !got.isEmpty());
        assertEquals("ok", got.get(0));
        // The read message and news ids are fetched by the login and may arrive after the success
        // callback, so a second wait holds the test until both are non-null.
        waitFor(() -> s.getReadMsgIds() != null && s.getReadNewsIds() != null);
    }

    /**
     * app_id and app_key are the two entries this helper puts in; a caller may pass another key to
     * build the same map with it.
     */
    protected static HashMap<String, Object> initParams(String appKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", APP_ID);
        params.put("app_key", appKey);
        return params;
    }

    /** Runs the main looper until the condition holds (replies arrive on the IO thread). */
    protected static void waitFor(Callable<Boolean> condition) {
        // A ten-second wall-clock limit. Each pass idles the main looper so posted callbacks run,
        // then sleeps 5 ms to give the IO thread time to deliver.
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            // assertTrue's AssertionError is an Error, not an Exception, so a timeout passes
            // through untouched; only exceptions from the condition or from sleep are wrapped
            // here.
            throw new AssertionError(e);
        }
        // After the condition holds, the looper is idled once more so anything posted in that same
        // pass still runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
