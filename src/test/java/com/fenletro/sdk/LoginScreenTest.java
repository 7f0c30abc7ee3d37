/*
 * Runs the whole login flows end to end: goToLogin opens MainActivity, and the test drives its
 * views by resource name. Results are read from three places: the got list filled by the recording
 * LoginStateInfo, the requests the server logged per path, and the state the SDK keeps in
 * SdkSession and LoginInfoDao. Screens beyond login (register, reset, real-name) are reached by
 * clicking links and checked through ViewManager's current view. A successful login is expected to
 * finish MainActivity, while a failure or a pending real-name step leaves it open.
 */
package com.fenletro.sdk;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenletro.sdk.bean.db.LoginInfo;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.model.dao.LoginInfoDao;
import com.fenletro.sdk.ui.manager.ViewManager;
import com.fenletro.sdk.ui.widget.LoginView;
import com.fenletro.sdk.ui.widget.RealNameView;
import com.fenletro.sdk.ui.widget.RegisterView;
import com.fenletro.sdk.ui.widget.ResetView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stub.server.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen and the screens it opens, from LwService.goToLogin. */
public class LoginScreenTest extends LoginScreenTestBase {
    @Test
    public void loginScreenLogsInOrReportsTheFailure() {
        initSdk();
        openLogin();
        // A wrong password gives onLoginFailed with the server's message and keeps the screen open
        // for another try.
        login("player01", "wrong");
        waitFor(() -> !got.isEmpty());
        // Runs one more second of main-thread time, so any delayed work after the failure has had
        // its chance to close the activity before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[fail 用户名或密码错误]", got.toString());
        assertFalse(main.isFinishing());
        // Cleared so that the next wait sees only the callback from the second attempt.
        got.clear();

        login("player01", "123456");
        waitFor(() -> !got.isEmpty());
        // Index 1 is the second login request, since the failed one is index 0. The password
        // travels as its MD5, and no newPassword field is added.
        Map<String, String> sent = server.requests("user/login").get(1);
        assertEquals(SdkStubServer.md5("123456"), sent.get("password"));
        assertFalse(sent.containsKey("newPassword"));
        // the game's JSON carries a token over its own fields
        assertTrue(got.get(0), got.get(0).startsWith("ok "));
        // substring(3) drops the "ok " prefix that got adds, leaving the JSON passed to
        // onLoginSuccess.
        JsonObject json = JsonParser.parseString(got.get(0).substring(3)).getAsJsonObject();
        Map<String, String> fields = new TreeMap<>();
        // Every value is read as a string and kept in key order by the TreeMap before the fields
        // go to SdkStubServer.token with APP_KEY and the token field's name.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) fields.put(e.getKey(), e.getValue().getAsString());
        assertEquals(SdkStubServer.token(fields, APP_KEY, "token"), fields.get("token"));
        assertEquals("10001", fields.get("userId"));
        assertEquals(server.account("player01").get("loginToken"), fields.get("loginToken"));
        assertEquals(APP_ID, fields.get("gameId"));
        // The session keeps the passport, user id, mobile and real-name state taken from the login
        // answer.
        SdkSession session = SdkSession.getInstance();
        assertEquals("player01", session.getPassport());
        assertEquals("10001", session.getUserId());
        assertEquals("13800138000", session.getMobile());
        assertTrue(session.isRealNameVerified());
        // The local store keeps the plain password, not its MD5, with the numeric user id 10001.
        List<LoginInfo> saved = LoginInfoDao.getInstance(main).queryAll();
        assertEquals(1, saved.size());
        assertEquals("player01", saved.get(0).code);
        assertEquals("123456", saved.get(0).password);
        assertEquals(10001, saved.get(0).user_id);
        assertTrue(main.isFinishing());
        // After the login, the SDK requests message ids and news for this game in the background.
        // got stays at one entry, so these calls raise no second callback.
        waitFor(() -> server.requests("game/message/sdk/ids").size() == 1 && server.requests("article/news").size() == 1);
        assertEquals(APP_ID, server.requests("article/news").get(0).get("gId"));
        assertEquals(1, got.size());
    }

    @Test
    public void backKeyCancelsTheLogin() {
        initSdk();
        openLogin();
        // With nothing stacked over the login screen, the back key cancels at once, and no login
        // request is made.
        backKey();
        assertEquals("[cancel]", got.toString());
        assertTrue(main.isFinishing());
        assertTrue(server.requests("user/login").isEmpty());
    }

    @Test
    public void savedAccountsAreListedPickedAndDeleted() {
        initSdk();
        // The times 1000 and 2000 make player02 the newest account, so it prefills both fields and
        // leads the list.
        seed(10001, "player01", "123456", 1000);
        seed(10002, "player02", "abcdef", 2000);
        openLogin();
        assertEquals("player02", text("edit_user"));
        assertEquals("abcdef", text("edit_pwd"));
        View popup = dropDown();
        List<String> names = new ArrayList<>();
        List<View> rows = rows(popup, names);
        assertEquals("[player02, player01]", names.toString());

        ListView list = view(popup, "list_drop");
        // Clicking position 1 picks player01 and fills in its saved password.
        list.performItemClick(rows.get(1), 1, 1);
        assertEquals("player01", text("edit_user"));
        assertEquals("123456", text("edit_pwd"));

        // deleting the second row keeps the fields; deleting the first clears them
        view(rows.get(1), "ib_number_item_delete_number").performClick();
        assertEquals("player01", text("edit_user"));
        view(rows.get(0), "ib_number_item_delete_number").performClick();
        assertEquals("", text("edit_user"));
        // The two deletions leave the store empty.
        assertTrue(LoginInfoDao.getInstance(main).queryAll().isEmpty());

        // Reopened on the empty store, the drop-down shows the prompt and hides the list.
        popup = dropDown();
        assertEquals(View.VISIBLE, view(popup, "tv_prompt").getVisibility());
        assertEquals(View.GONE, view(popup, "list_drop").getVisibility());
    }

    @Test
    public void autoLoginRunsAfterTheCountdownUnlessCancelled() {
        initSdk();
        seed(10002, "player02", "abcdef", 1000);
        // Each pass cancels the countdown a different way: first its cancel icon, then the back
        // key.
        for (String cancel : new String[]{"button", "back"}) {
            // Auto login is switched on before each openLogin, so every pass starts with a
            // countdown popup.
            SdkSession.getInstance().setAutoLogin(true);
            openLogin();
            // The countdown is the latest PopupWindow the application has shown.
            PopupWindow countdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(countdown.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (cancel.equals("button")) {
                view(countdown.getContentView(), "icon_dialog_cancel").performClick();
            } else {
                // Back dismisses the countdown and is reported as handled. Unlike the plain
                // back-key test, it neither cancels the login nor finishes the activity.
                assertTrue(backKey());
                assertFalse(main.isFinishing());
            }
            assertFalse(countdown.isShowing());
            // Five more seconds pass with no login request, so a cancelled countdown never logs in
            // later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(cancel, server.requests("user/login").isEmpty());
            assertTrue(got.isEmpty());
            // The activity is torn down so that the next pass, and the final run, open a fresh
            // MainActivity.
            mainController.pause().stop().destroy();
        }
        SdkSession.getInstance().setAutoLogin(true);
        openLogin();
        // Left alone, the countdown sends nothing at 3 seconds, and by 5 seconds in all the saved
        // player02 account logs in. So the countdown ends between 3 and 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(server.requests("user/login").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !got.isEmpty());
        assertEquals("player02", server.requests("user/login").get(0).get("passport"));
        assertTrue(got.get(0), got.get(0).startsWith("ok "));
        assertTrue(main.isFinishing());
    }

    @Test
    public void registerCreatesTheAccountAndLogsItIn() {
        initSdk();
        openLogin();
        // The register link opens RegisterView through ViewManager.
        click("register");
        assertTrue(ViewManager.getInstance().getCurrentView() instanceof RegisterView);
        type("register_edit_user", "newbie");
        type("register_edit_pwd", "pw1234");
        // register_fast registers the account and then logs it in, both times with the MD5 of
        // pw1234, which is also what the server stores.
        click("register_fast");
        waitFor(() -> !got.isEmpty());
        assertEquals(SdkStubServer.md5("pw1234"), server.requests("user/register").get(0).get("password"));
        assertEquals(SdkStubServer.md5("pw1234"), server.account("newbie").get("password"));
        Map<String, String> sent = server.requests("user/login").get(0);
        assertEquals("newbie", sent.get("passport"));
        assertEquals(SdkStubServer.md5("pw1234"), sent.get("password"));
        assertTrue(got.get(0), got.get(0).startsWith("ok "));
        assertEquals("newbie", LoginInfoDao.getInstance(main).queryAll().get(0).code);
        // The register screen is popped back to login before the activity finishes.
        assertTrue(ViewManager.getInstance().getCurrentView() instanceof LoginView);
        assertTrue(main.isFinishing());
    }

    @Test
    public void resetPasswordBySmsCodeThenLogIn() {
        initSdk();
        openLogin();
        click("find_pwd");
        assertTrue(ViewManager.getInstance().getCurrentView() instanceof ResetView);
        type("edit_phone", "13800138000");
        // get_code asks the server for an SMS code; the mmsId it returns is kept in SdkSession and
        // later sent back with the reset.
        click("get_code");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String mmsId = server.mmsId("13800138000");
        assertEquals(mmsId, SdkSession.getInstance().getMmsId());
        // The code the server generated for this number is typed back, as a player reading the SMS
        // would.
        type("edit_code", server.smsCode("13800138000"));
        type("edit_new_pwd", "newpass1");
        click("reset_pwd");
        waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.requests("user/rePwd").get(0);
        // The new password is sent as its MD5 in the newPassword field.
        assertEquals(SdkStubServer.md5("newpass1"), sent.get("newPassword"));
        assertEquals(mmsId, sent.get("mmsId"));
        // back returns to the login screen, where the new password now works.
        click("back");
        assertTrue(ViewManager.getInstance().getCurrentView() instanceof LoginView);
        login("player01", "newpass1");
        waitFor(() -> !got.isEmpty());
        assertTrue(got.get(0), got.get(0).startsWith("ok "));
    }

    @Test
    public void realNameModeOpensRealNameViewAndCompletesTheLogin() throws Exception {
        // With switch value 1, a login by an account that is not yet verified stops at
        // RealNameView instead of calling onLoginSuccess.
        server.setSwitch(APP_ID, "openRealNameRegistration", 1);
        initSdk();
        openLogin();
        // the link before any login: the screen opens, and submitting asks for a login first
        click("realident");
        assertTrue(ViewManager.getInstance().getCurrentView() instanceof RealNameView);
        type("edit_real_name", "张三");
        type("edit_idcard", "11010119900307123X");
        click("realIdent");
        // Without a logged-in user, the submit is refused with a toast, and nothing is bound.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        click("close_real");
        assertTrue(ViewManager.getInstance().getCurrentView() instanceof LoginView);

        // the game's current user
        main.getSharedPreferences("currentlogin_file", 0).edit().putString("current_name", "player02")
                .putString("current_password", "abcdef").commit();
        login("player02", "abcdef");
        // The server accepts the login, but the flow stops at RealNameView: no callback fires, and
        // the activity stays open.
        waitFor(() -> ViewManager.getInstance().getCurrentView() instanceof RealNameView);
        assertTrue(got.isEmpty());
        assertFalse(main.isFinishing());
        type("edit_real_name", "张三");
        type("edit_idcard", "11010119900307123X");
        click("realIdent");
        waitFor(() -> !got.isEmpty());
        // The bind request carries the passport and user id from the login plus the entered ID
        // card number; the server then marks the account as real-name.
        Map<String, String> sent = server.requests("user/bindIDCard").get(0);
        assertEquals("player02", sent.get("passport"));
        assertEquals("10002", sent.get("userId"));
        assertEquals("11010119900307123X", sent.get("idCard"));
        assertEquals("1", server.account("player02").get("realName"));
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("ok "));
        // The success JSON carries userId as the number 10002, not as a string.
        assertTrue(got.get(0), got.get(0).contains("\"userId\":10002"));
        assertTrue(main.isFinishing());
        // Half a second lets any leftover login work run before the login requests are counted.
        Thread.sleep(500);
        assertEquals(1, server.requests("user/login").size()); // the finished screen logs in no more
    }
}
