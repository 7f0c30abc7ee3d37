/*
 * Runs the example game end to end in one JUnit test under Robolectric, with SdkStubServer as the
 * SDK's backend. The steps depend on each other in order: the splash's forward intent launches the
 * game, a successful login is what brings the ball and the role report, and the pay page's script
 * result is handed to the SDK by hand. The helpers find views by id name or button text, flatten
 * visible texts for printing, read back the parameters the stub server recorded, and pump the main
 * looper until asynchronous replies land.
 */
package com.fenletro.example;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.activity.ContentActivity;
import com.fenletro.sdk.ui.activity.MainActivity;
import com.fenletro.sdk.ui.activity.SplashActivity;
import com.fenletro.sdk.ui.activity.WebActivity;
import com.fenletro.sdk.ui.widget.RoundView;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.javascript.PayJavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.SdkStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts ExampleGameActivity under Robolectric against the server stand-in on 127.0.0.1 and plays
 * it through: init, login with the seeded account, the floating ball and its gift tab, the role
 * report, the pay page and the exit dialog. Prints what each screen shows and what the game's
 * callbacks received, each line prefixed "[example]". Run:
 * mvn -B -q test -Dtest=ExampleStart
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
    // before any SDK class loads, so ApiClient takes "lw.api.host" = http://127.0.0.1:PORT
    private static final SdkStubServer server = SdkStubServer.start();
    /**
     * How many lines of the game's on-screen log have been printed already; gameLog moves it
     * forward, so each log line is printed once across all steps.
     */
    private int logShown;

    @Test
    public void run() throws Exception {
        say("server stand-in on " + server.host());
        // Granted before any activity starts, so checks for these two permissions succeed for the
        // whole run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);

        say("0. splash (the launcher activity)");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long t0 = SystemClock.uptimeMillis();
        Intent forward = null;
        // SystemClock here is Robolectric's simulated clock, which idleFor advances, so the 10_000
        // bound is about 100 passes of 100 ms rather than wall time.
        while (forward == null && SystemClock.uptimeMillis() - t0 < 10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            forward = shadowOf(splash).getNextStartedActivity();
        }
        if (forward == null) throw new AssertionError("the splash started nothing");
        // Maps the splash's forward intent to the activity registered for it; the result is only
        // printed.
        ResolveInfo target = splash.getPackageManager().resolveActivity(forward, 0);
        say("   it fades the splash image, then starts action " + forward.getAction()
                + " -> " + target.activityInfo.name + ", splash finishing: " + splash.isFinishing());

        say("1. game starts (LwService.init)");
        ActivityController<ExampleGameActivity> gameRun = Robolectric.buildActivity(ExampleGameActivity.class, forward).setup();
        ExampleGameActivity game = gameRun.get();
        // Waits up to 10 s for SdkSession.isLoggedIn to become true, then throws, before the
        // session switches are read and printed.
        waitFor(() -> SdkSession.getInstance().isLoggedIn());
        say("   stand-in received system/init " + params("system/init", "gameId", "channelId", "platformType"));
        SdkSession s = SdkSession.getInstance();
        say("   init verified; switches: registerWay=" + s.getRegisterWay() + " realNameMode=" + s.getRealNameMode()
                + " historyOrder=" + s.getHistoryOrder());
        say("   game screen: " + texts(game.getWindow().getDecorView()));
        gameLog(game);

        say("2. tap 登录 -> login screen");
        button(game, "登录").performClick();
        // performClick only records the startActivity intent under Robolectric; started pops it
        // and buildActivity runs that screen explicitly, as is done later for ContentActivity and
        // WebActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(game)).setup().get();
        say("   login screen: " + texts(main.getWindow().getDecorView()));
        EditText user = (EditText) view(main, "edit_user"), pwd = (EditText) view(main, "edit_pwd");
        user.setText("player01");   // the stand-in's seeded account
        pwd.setText("123456");
        say("   typed " + user.getText() + " / " + pwd.getText() + ", tap " + ((Button) view(main, "lewan_login_main")).getText());
        view(main, "lewan_login_main").performClick();
        // "onLogin" is a prefix of onLoginSuccess, onLoginFailed and onLoginCancel alike, so this
        // returns on any outcome; the check below tells success apart.
        waitFor(() -> game.getLog().toString().contains("onLogin"));
        say("   stand-in received user/login " + params("user/login", "passport", "password"));
        say("   login screen finishing: " + main.isFinishing());
        gameLog(game);
        if (!game.getLog().toString().contains("onLoginSuccess")) throw new AssertionError("no login: see the game log");

        say("3. floating ball");
        View ball = RoundView.getInstance().view;
        View badge = view(ball, "round_msg");
        // Fails after 10 s unless the stub server has seen both the message-id and the news
        // requests; only then is the badge given up to 3 s.
        waitFor(() -> !server.requests("game/message/sdk/ids").isEmpty() && !server.requests("article/news").isEmpty());
        // waitUntil's result is ignored here, so a badge that stays hidden is printed as hidden
        // instead of failing the run.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE, 3_000);
        // The ball's params are WindowManager.LayoutParams, so x and y are its position in the
        // window.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        say("   ball in the window at x=" + at.x + " y=" + at.y + ", badge "
                + (badge.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        ball.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        say("   tap ball -> menu showing=" + menu.isShowing() + ": " + texts(menu.getContentView()));
        view(menu.getContentView(), "iv_gift").performClick();
        // The gift tap's intent is recorded on the game activity's shadow; started throws if
        // nothing was recorded.
        Intent tab = started(game);
        say("   tap 礼包 -> " + tab.getComponent().getShortClassName() + " index=" + tab.getIntExtra("index", -1));
        // Pausing the game first and resuming it after the page closes makes onResume run, and
        // while logged in it shows the ball again, which the two ball prints before and after
        // compare.
        gameRun.pause();
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, tab).setup().get();
        ListView gifts = (ListView) view(content, "x_list_view");
        // The ListView's adapter is a HeaderViewListAdapter, so the wrapped adapter is used to
        // count and render only data rows, not header or footer views.
        ListAdapter rows = ((HeaderViewListAdapter) gifts.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() > 0);
        say("   tabs: " + texts(view(content, "tb_layout")) + "; showing tab "
                + ((ViewPager) view(content, "lewan_vp")).getCurrentItem());
        say("   gift tab lists " + rows.getCount() + " games (page 1 of gift/games), first rows:");
        // Prints at most three rows; Math.min keeps shorter lists in range, and a null convertView
        // makes getView build each row fresh.
        for (int i = 0; i < Math.min(3, rows.getCount()); i++) say("     " + texts(rows.getView(i, null, gifts)));
        say("   ball while the page shows: " + (ball.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        content.finish();
        gameRun.resume();
        say("   page closed, game resumed: ball " + (ball.getVisibility() == View.VISIBLE ? "shown again" : "still hidden"));

        say("4. role report (createRole, goInGame after login)");
        // Both role posts go out after login; waiting for both keeps the printed parameters from
        // reading "(nothing)".
        waitFor(() -> !server.requests("role/create").isEmpty() && !server.requests("role/login").isEmpty());
        for (String path : new String[]{"role/create", "role/login"}) {
            say("   stand-in received " + path + " " + params(path, "passport", "serverId", "serverName", "roleId", "roleName", "level"));
        }
        // getTextOfLatestToast is null when no toast has been shown in this run.
        String toast = ShadowToast.getTextOfLatestToast();
        say("   " + (toast == null ? "no toast (a failed report shows one)" : "toast: " + toast));

        say("5. tap pay -> pay page");
        button(game, "支付").performClick();
        Intent payIntent = started(game);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, payIntent).setup().get();
        WebView webView = (WebView) view(web, "webview");
        String url = shadowOf(webView).getLastLoadedUrl();
        // Masks the hex token in the printed URL, e.g. "token=3fa9c0" becomes "token=…".
        say("   WebActivity loads " + url.replaceAll("token=[0-9a-f]+", "token=…"));
        // Robolectric's WebView fetches nothing and runs no script: fetch the page as the browser
        // would and hand its script's payComplete(...) argument to the SDK's "gamePay" interface.
        String page = get(url);
        // Strips script blocks first (DOTALL, non-greedy, across lines), then turns tags into
        // spaces and collapses whitespace: "<p>Paid <b>6</b></p>" prints as "Paid 6".
        say("   page says: " + page.replaceAll("(?s)<script.*?</script>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
        // Captures the quoted argument of the first payComplete('...') call; the non-greedy group
        // stops at the first "')".
        Matcher js = Pattern.compile("payComplete\\('(.*?)'\\)").matcher(page);
        if (!js.find()) throw new AssertionError("the pay page has no payComplete script");
        ((PayJavaScriptInterface) shadowOf(webView).getJavascriptInterface("gamePay")).payComplete(js.group(1));
        say("   stand-in's order: " + server.orders("player01").get(server.orders("player01").size() - 1));
        gameLog(game);

        say("6. tap 退出游戏 -> exit dialog");
        button(game, "退出游戏").performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        say("   dialog showing=" + exit.isShowing() + ": " + texts(exit.getWindow().getDecorView()));
        Button close = (Button) view(exit.getWindow().getDecorView(), "exit_close");
        say("   tap " + close.getText());
        close.performClick();
        // Runs the tasks posted by the close click so the dismissal has happened before isShowing
        // is read again.
        shadowOf(Looper.getMainLooper()).idle();
        say("   dialog showing=" + exit.isShowing());
        gameLog(game);
        say("done");
    }

    private static void say(String line) {
        System.out.println("[example] " + line);
    }

    /** Prints the lines the game's on-screen log gained since the last call. */
    private void gameLog(ExampleGameActivity game) {
        // split drops trailing empty strings, so the log's final newline adds no blank line:
        // "a\nb\n" gives two lines, and logShown goes from 0 to 2.
        String[] lines = game.getLog().toString().split("\n");
        for (; logShown < lines.length; logShown++) say("   game log: " + lines[logShown]);
    }

    /** Texts of the visible text views under root (hints in [..] for empty fields), joined by " | ". */
    private static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // Invisible or gone views are skipped together with everything under them.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Uses the text if non-empty, else the hint in brackets, else nothing: an empty field
            // with hint "账号" yields "[账号]".
            String text = t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!text.trim().isEmpty()) out.add(text.trim().replace('\n', ' '));
        } else if (v instanceof ViewGroup && !(v instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View view(Activity a, String idName) {
        return view(a.getWindow().getDecorView(), idName);
    }

    private static View view(View root, String idName) {
        // Resolves the id from its name through FileUtil; findViewById gives null when no view
        // under root has it.
        return root.findViewById(FileUtil.getResIdFromFileName(root.getContext(), "id", idName));
    }

    private static Button button(Activity a, String textStart) {
        ArrayList<View> hits = new ArrayList<>();
        // findViewsWithText matches a case-insensitive substring, so "支付" finds "支付 6 元"; the
        // first hit is taken, and no hit throws IndexOutOfBoundsException.
        a.getWindow().getDecorView().findViewsWithText(hits, textStart, View.FIND_VIEWS_WITH_TEXT);
        return (Button) hits.get(0);
    }

    private static Intent started(Activity from) {
        // Each call consumes the oldest intent recorded for the activity, so every click must be
        // paired with exactly one call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started");
        return intent;
    }

    /** The listed parameters of the last request the stand-in received on path. */
    private static String params(String path, String... names) {
        List<Map<String, String>> got = server.requests(path);
        if (got.isEmpty()) return "(nothing)";
        StringBuilder sb = new StringBuilder("{");
        // Reads the last recorded request; sb.length() > 1 means a pair already follows "{", so a
        // comma goes first, and a missing name prints "null", e.g. "{passport=player01,
        // serverId=s1}".
        for (String n : names) sb.append(sb.length() > 1 ? ", " : "").append(n).append('=').append(got.get(got.size() - 1).get(n));
        return sb.append('}').toString();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; the bytes are decoded as
            // UTF-8 only once all have arrived.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on the IO thread); as SdkTestBase.waitFor. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives every wait 10 s of wall time, then fails the test with an AssertionError.
        if (!waitUntil(condition, 10_000)) throw new AssertionError("timed out waiting");
    }

    /** The same, giving up after ms; returns whether the condition holds. */
    private static boolean waitUntil(Callable<Boolean> condition, long ms) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        // Uses the wall clock, unlike the splash loop: idle runs tasks already posted to the main
        // looper, and the 5 ms sleep lets the IO thread deliver replies.
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A last idle and re-check let a condition that became true right at the deadline still
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }
}
