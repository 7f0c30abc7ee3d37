/*
 * Drives the login, reset and screen-history rules through the real MainActivity, and checks the
 * saved-account DAO directly against the Robolectric application. Most tests call initSdk and
 * openLogin first. They then type and click by resource name and read three results: the latest
 * toast, the requests the server recorded per path, and the got list of login callbacks. The DAO
 * test skips that setup because it needs only the application context.
 */
package com.fenletro.sdk;

import android.view.View;
import android.widget.RelativeLayout;

import com.fenletro.sdk.bean.db.LoginInfo;
import com.fenletro.sdk.model.dao.LoginInfoDao;
import com.fenletro.sdk.ui.adapter.NumberAdapter;
import com.fenletro.sdk.ui.manager.ViewManager;
import com.fenletro.sdk.ui.widget.LoginView;
import com.fenletro.sdk.ui.widget.PopupContainer;
import com.fenletro.sdk.ui.widget.RegisterView;
import com.fenletro.sdk.ui.widget.ResetView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the login screens rest on: field checks, the saved-account store and order, screen history. */
public class LoginRulesTest extends LoginScreenTestBase {

    /**
     * Compares with the most recent toast only, so each check must follow right after the click
     * that raised it; an earlier toast can no longer be seen here.
     */
    private void assertToast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginViewRefusesEmptyFields() {
        initSdk();
        openLogin();
        // The empty user name is caught even though a password is given, so the user-name toast
        // comes first.
        login("", "123456");
        assertToast("用户名不能为空");
        login("player01", "");
        assertToast("密码不能为空");
        // a new user name clears the password typed for the old one
        type("edit_pwd", "123456");
        type("edit_user", "player02");
        assertEquals("", text("edit_pwd"));
        click("lewan_login_main");
        assertToast("密码不能为空");
        // Both refusals happen locally: no login request reaches the server and no callback fires.
        assertTrue(server.requests("user/login").isEmpty());
        assertTrue(got.isEmpty());
    }

    @Test
    public void noSavedAccountShowsTheNoRecordPrompt() {
        initSdk();
        openLogin();
        assertEquals("", text("edit_user"));
        // with nothing saved the list holds one placeholder row that shows the notice
        List<View> rows = rows(dropDown(), new ArrayList<String>());
        assertEquals(1, rows.size());
        assertEquals(View.VISIBLE, view(rows.get(0), "tv_isnull").getVisibility());
        assertEquals(View.GONE, view(rows.get(0), "login_item_linear").getVisibility());
        // no list at all, and a popup built from the context alone, show the same prompt
        assertEquals(1, new NumberAdapter(main, null, null).getCount());
        // The popup is built from the context alone, with no list. Hiding the record list with
        // setLvRecord(GONE) must leave the prompt visible, as on the login drop-down with an empty
        // store.
        PopupContainer popup = new PopupContainer(main);
        popup.setLvRecord(View.GONE);
        assertEquals(View.VISIBLE, popup.getTvPrompt().getVisibility());
    }

    @Test
    public void loginInfoDaoSavesOrUpdatesDeletesAndOrdersNewestFirst() {
        LoginInfoDao dao = LoginInfoDao.getInstance(RuntimeEnvironment.getApplication());
        // The dates 1000, 2000 and 1500 are saved out of order, so the query must sort by date,
        // newest first: 2000 player02, 1500 player03, 1000 player01.
        dao.save(new LoginInfo("10001", "player01", "123456", "true", new Date(1000)));
        dao.save(new LoginInfo("10002", "player02", "abcdef", "true", new Date(2000)));
        dao.save(new LoginInfo("10003", "player03", "pw3", "true", new Date(1500)));
        List<LoginInfo> all = dao.queryAll();
        assertEquals("player02", all.get(0).code);
        assertEquals("player03", all.get(1).code);
        assertEquals("player01", all.get(2).code);
        // the same user id again: one row, with the new password and on top
        dao.save(new LoginInfo("10001", "player01", "654321", "true", new Date(3000)));
        all = dao.queryAll();
        assertEquals(3, all.size());
        assertEquals("player01", all.get(0).code);
        assertEquals("654321", all.get(0).password);
        // deleteById returns the number of rows removed: 1 the first time, then 0 once the id is
        // gone, so a repeated delete does not fail.
        assertEquals(1, dao.deleteById(10002));
        assertEquals(0, dao.deleteById(10002));
        // queryById takes the id as a string and returns null for a row that no longer exists.
        assertNull(dao.queryById("10002"));
        assertEquals(2, dao.queryAll().size());
    }

    @Test
    public void resetViewChecksItsInput() {
        initSdk();
        openLogin();
        click("find_pwd");
        // With the phone field empty, get_code asks for the bound number and does not run the
        // format check.
        click("get_code");
        assertToast("请输入已绑定的手机号");
        // 12800138000 has 11 digits and is still refused by the format check, so length alone does
        // not pass it.
        type("edit_phone", "12800138000");
        click("get_code");
        assertToast("手机号格式不正确");
        type("edit_phone", "");
        click("reset_pwd");
        assertToast("手机号不能为空");
        // 1380013800 is one digit short. reset_pwd checks the code and the new password for
        // emptiness first, so the format toast appears only once both are filled.
        type("edit_phone", "1380013800");
        click("reset_pwd");
        assertToast("验证码不能为空");
        type("edit_code", "123456");
        click("reset_pwd");
        assertToast("密码不能为空");
        type("edit_new_pwd", "newpass1");
        click("reset_pwd");
        assertToast("手机号格式不正确");
        // None of the refused attempts sent a verify-code or reset request.
        assertTrue(server.requests("user/rePwd/verifyCode").isEmpty());
        assertTrue(server.requests("user/rePwd").isEmpty());
        // spaces are trimmed; without a requested code the reset sends mmsId -1 and shows the server's answer
        type("edit_phone", " 13800138000 ");
        click("reset_pwd");
        // The reset request goes out asynchronously, so the test waits for it before reading its
        // fields.
        waitFor(() -> server.requests("user/rePwd").size() == 1);
        assertEquals("13800138000", server.requests("user/rePwd").get(0).get("mobile"));
        assertEquals("-1", server.requests("user/rePwd").get(0).get("mmsId"));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void viewManagerKeepsTheScreenHistory() {
        initSdk();
        openLogin();
        ViewManager vm = ViewManager.getInstance();
        RelativeLayout container = view("ii_middle");
        LoginView login = (LoginView) vm.getCurrentView();
        // Showing the class that is already on top changes nothing: the same instance stays, the
        // container still holds one child, and back at the root returns false.
        vm.show(LoginView.class);
        assertSame(login, vm.getCurrentView());
        assertEquals(1, container.getChildCount());
        assertFalse(vm.back());

        vm.show(RegisterView.class);
        View register = vm.getCurrentView();
        // A second show of the current class adds no second copy, so the container holds only
        // login and register.
        vm.show(RegisterView.class);
        assertEquals(2, container.getChildCount());
        // back pops register, returns true and detaches its view from the container.
        assertTrue(vm.back());
        assertSame(login, vm.getCurrentView());
        assertEquals(1, container.getChildCount());
        assertNull(register.getParent());

        // a cached screen shown again while another is on top moves to the top
        vm.show(RegisterView.class);
        vm.show(ResetView.class);
        vm.show(RegisterView.class);
        // Three children, not four: login, reset and the reused register, with register moved to
        // index 2, the top.
        assertEquals(3, container.getChildCount());
        assertSame(vm.getCurrentView().getChild(), container.getChildAt(2));
        assertTrue(vm.back());
        assertTrue(vm.back());
        assertSame(login, vm.getCurrentView());

        // the back key walks the same history: back to login, and only then cancels
        click("find_pwd");
        assertTrue(vm.getCurrentView() instanceof ResetView);
        // While a screen is stacked, the back key pops it and reports the key as handled, without
        // any callback.
        assertTrue(backKey());
        assertSame(login, vm.getCurrentView());
        assertTrue(got.isEmpty());
        // At the root the key is not consumed, and the login is cancelled through onLoginCancel.
        assertFalse(backKey());
        assertEquals("[cancel]", got.toString());
    }

    @Test
    public void realNameModeTwoCancelsALoginLeftUnverified() {
        // With switch value 2, closing the real-name screen after a good login cancels the whole
        // login instead of reporting success.
        server.setSwitch(APP_ID, "openRealNameRegistration", 2);
        initSdk();
        openLogin();
        login("player02", "abcdef");
        // Waits until the accepted login has replaced the login screen with another screen.
        waitFor(() -> !(ViewManager.getInstance().getCurrentView() instanceof LoginView));
        // Closing without submitting reports a cancel, finishes the activity and never sends a
        // bind request.
        click("close_real");
        assertEquals("[cancel]", got.toString());
        assertTrue(main.isFinishing());
        assertTrue(server.requests("user/bindIDCard").isEmpty());
    }
}
