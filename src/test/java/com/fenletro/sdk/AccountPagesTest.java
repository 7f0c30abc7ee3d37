/*
 * Robolectric tests of the account pages in ContentActivity: the entry grid and its new-content
 * marks, change password by SMS, binding and unbinding a phone, the customer-service call, and the
 * refusals of bad input. Each test logs in through the screen or only initializes the SDK, then
 * opens the page at a tab with open. It finds views by id name through FileUtil and drives them
 * with clicks and typed text. Replies come from the test server, whose recorded requests and
 * stored accounts are checked alongside SdkSession, SdkConfig and the saved login rows. Because
 * results arrive after the click, the tests waitFor them.
 */
package com.fenletro.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fenletro.sdk.bean.db.MsgInfos;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.model.dao.LoginInfoDao;
import com.fenletro.sdk.model.dao.MsgInfoDao;
import com.fenletro.sdk.ui.activity.ContentActivity;
import com.fenletro.sdk.ui.fragment.GameNewsFragment;
import com.fenletro.sdk.ui.listener.IReplaceLogin;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account grid, change password, bind / unbind phone, customer service, and their rules. */
public class AccountPagesTest extends SdkTestBase {
    /**
     * A replace-login listener that ignores both outcomes; when logged in, the tests that set it
     * see a 注销登录 entry in the grid.
     */
    private static final IReplaceLogin NO_OP = new IReplaceLogin() {
        public void onSuccess() { }
        public void onFail() { }
    };

    @Test
    public void accountGridShowsEntriesAndBadgesAndOpensSubPages() {
        loginThroughScreen("player01", "123456");
        LwService.getInstance().replaceLogin(NO_OP);
        ContentActivity page = open(1);
        assertEquals(1, ((ViewPager) view(page, "lewan_vp")).getCurrentItem());
        // Six entries: the user is logged in and the replace-login listener is set. Compare the
        // five in bindThenUnbindAPhone, where the listener is not set.
        assertEquals(Arrays.asList("修改密码", "绑定手机", "我的消息", "游戏资讯", "我的订单", "注销登录"), entries(page));
        // none of the 18 messages and 5 news is read yet
        assertEquals(Arrays.asList("我的消息", "游戏资讯"), badged(page));
        assertEquals(View.VISIBLE, tabDot(page, 1).getVisibility());
        // For each kind that has unread content, SdkConfig holds 1, not 18 or 5; when every
        // message is read, msgCount stays null (see readMessagesGiveNoBadgeWhileUnreadNewsDo).
        assertEquals(1, SdkConfig.getInstance().get("msgCount"));
        assertEquals(1, SdkConfig.getInstance().get("newsCount"));

        tapEntry(page, "游戏资讯");
        // The news page is a child fragment of the GAME_NEWS fragment, placed in its userCenter
        // container, and the sub-page layer becomes visible.
        Fragment center = page.getSupportFragmentManager().findFragmentByTag("GAME_NEWS");
        assertTrue(center.getChildFragmentManager().findFragmentById(id(page, "userCenter")) instanceof GameNewsFragment);
        assertEquals(View.VISIBLE, view(page, "layout_fragment").getVisibility());
    }

    @Test
    public void changePasswordBySmsToTheBoundPhone() {
        loginThroughScreen("player01", "123456");
        ContentActivity page = open(1);
        tapEntry(page, "修改密码");
        // The bound number is masked to its first three and last four digits: 13800138000 shows as
        // 138****8000.
        assertEquals("请输入138****8000收到的短信校验码", text(page, "changePwdcodetitle"));
        view(page, "Getverificationcode").performClick();
        // the countdown (61 one-second ticks, on Robolectric's clock) ends at 0 and gives the button back
        waitFor(() -> "0".equals(text(page, "Getverificationcode_s")));
        assertEquals(View.VISIBLE, view(page, "Getverificationcode").getVisibility());
        // The code is requested for the bound number, not for a number typed in.
        assertEquals("13800138000", server.requests("user/rePwd/verifyCode").get(0).get("mobile"));

        ((EditText) view(page, "Getcode")).setText(server.smsCode("13800138000"));
        ((EditText) view(page, "lewan_change_newps")).setText("654321");
        view(page, "GetverificationNext").performClick();
        waitFor(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.requests("user/rePwd").get(0);
        // The new password leaves the page only as its MD5. The server account, the session's MD5,
        // the session's plain login info and the saved login row all take the new value.
        assertEquals(MD5.md5("654321"), sent.get("newPassword"));
        assertEquals(MD5.md5("654321"), server.account("player01").get("password"));
        assertEquals(MD5.md5("654321"), SdkSession.getInstance().getPasswordMd5());
        assertEquals("654321", SdkSession.getInstance().getLoginInfo().getPassword());
        assertEquals("654321", LoginInfoDao.getInstance(page).queryAll().get(0).getPassword());
        // The saved row is changed in place, so one row remains rather than an old one and a new
        // one.
        assertEquals(1, LoginInfoDao.getInstance(page).queryAll().size());
    }

    @Test
    public void bindThenUnbindAPhone() {
        loginThroughScreen("player02", "abcdef");
        ContentActivity page = open(1);
        // Five entries: player02 has no replace-login listener set, so there is no 注销登录 entry,
        // unlike in the first test.
        assertEquals(Arrays.asList("修改密码", "绑定手机", "我的消息", "游戏资讯", "我的订单"), entries(page));
        tapEntry(page, "绑定手机");
        // The bind form shows the logged-in account's name.
        assertEquals("player02", text(page, "icon_bangding_name"));
        ((EditText) view(page, "icon_bangding_ph_vc")).setText("13900139000");
        view(page, "icon_bangding_vc_image").performClick();
        waitFor(() -> "0".equals(text(page, "icon_bangding_vc_s")));
        ((EditText) view(page, "icon_bangding_input_vc")).setText(server.smsCode("13900139000"));
        view(page, "icon_bangding_ok").performClick();
        page.onBackPressed(); // the user leaves before the reply comes
        waitFor(() -> "13900139000".equals(SdkSession.getInstance().getMobile()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // bindType 1 binds a number; the unbind below sends 2 to the same user/bindMobile
        // endpoint.
        assertEquals("1", server.requests("user/bindMobile").get(0).get("bindType"));
        assertEquals("13900139000", server.account("player02").get("mobile"));
        // The session update, the toast and the hidden sub-page layer all follow the reply, even
        // though the user had already gone back.
        assertEquals(View.GONE, view(page, "layout_fragment").getVisibility());

        tapEntry(page, "绑定手机");
        // Once a phone is bound, the field shows the masked number and the bind button is hidden;
        // Changethebinding leads to the unbind form.
        assertEquals("139****9000", text(page, "icon_bangding_ph_vc"));
        assertEquals(View.GONE, view(page, "icon_bangding_ok").getVisibility());
        view(page, "Changethebinding").performClick();
        waitFor(() -> true);
        assertEquals("139****9000", text(page, "icon_oldPhoneNum"));
        view(page, "icon_bangding_change").performClick();
        waitFor(() -> "0".equals(text(page, "icon_bangding_change_s")));
        ((EditText) view(page, "icon_changebang_input_vc")).setText(server.smsCode("13900139000"));
        view(page, "icon_changebang_ok").performClick();
        // Unbinding clears the mobile in the session and on the server account.
        waitFor(() -> SdkSession.getInstance().getMobile() == null);
        assertEquals("2", server.requests("user/bindMobile").get(1).get("bindType"));
        assertNull(server.account("player02").get("mobile"));
    }

    @Test
    public void recreatedPageKeepsTheBindPhoneScreen() {
        loginThroughScreen("player02", "abcdef");
        Intent intent = new Intent(game, ContentActivity.class).putExtra("index", 1);
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        // open is not used here, so this waits for the grid's news id before tapping.
        waitFor(() -> SdkConfig.getInstance().get("newMaxLength") != null);
        tapEntry(controller.get(), "绑定手机");
        controller.recreate(); // as after a rotation or a process death
        waitFor(() -> true);
        // The recreated page shows the bind form again, filled in for the same account.
        assertEquals("player02", text(controller.get(), "icon_bangding_name"));
    }

    @Test
    public void customerServiceButtonAndOrderLinkDialTheServiceNumber() {
        loginThroughScreen("player01", "123456");
        ContentActivity page = open(2);
        // The expected number is the lw_kefu_phone_call string with a tel: scheme.
        String number = "tel:" + page.getString(FileUtil.getResIdFromFileName(page, "string", "lw_kefu_phone_call"));
        view(page, "lewan_call_kefu").performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        // ACTION_CALL, so the page places the call rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());

        // The link on the order page dials the same number as the service button.
        tapEntry(page, "我的订单");
        view(page, "order_link_kf").performClick();
        call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }

    @Test
    public void withoutLoginTheGridHasNoOrdersNorLogoutAndAnEntryOffersTheLoginDialog() {
        // With historyOrder switched off and no login, the grid below has neither 我的订单 nor 注销登录.
        server.setSwitch(APP_ID, "historyOrder", 0);
        initSdk();
        LwService.getInstance().replaceLogin(NO_OP);
        ContentActivity page = open(1);
        assertEquals(Arrays.asList("修改密码", "绑定手机", "我的消息", "游戏资讯"), entries(page));
        tapEntry(page, "我的消息");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The tap opens the login dialog instead of the sub-page, and the dialog's cancel button
        // closes it.
        assertEquals(View.GONE, view(page, "layout_fragment").getVisibility());
        dialog.findViewById(id(page, "icon_gift_dialog_cancel")).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void readMessagesGiveNoBadgeWhileUnreadNewsDo() {
        // Storing ids 1 to 18 for the app before login marks all 18 messages as read, so only the
        // news entry is badged.
        for (int msgId = 1; msgId <= 18; msgId++) {
            MsgInfoDao.getInstance(game).save(new MsgInfos(msgId, APP_ID, "10001"));
        }
        loginThroughScreen("player01", "123456");
        ContentActivity page = open(1);
        assertEquals(Arrays.asList("游戏资讯"), badged(page));
        // With no unread messages, msgCount stays unset rather than 0, while unread news still
        // lights the account tab's dot.
        assertNull(SdkConfig.getInstance().get("msgCount"));
        assertEquals(View.VISIBLE, tabDot(page, 1).getVisibility());
    }

    @Test
    public void bindFormRefusesBadInputAndAWrongCode() {
        loginThroughScreen("player02", "abcdef");
        ContentActivity page = open(1);
        tapEntry(page, "修改密码");
        // Without a bound phone, change password is refused with a toast and no sub-page opens.
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(page, "layout_fragment").getVisibility());

        tapEntry(page, "绑定手机");
        EditText phone = (EditText) view(page, "icon_bangding_ph_vc");
        view(page, "icon_bangding_vc_image").performClick();
        // The phone is checked in this order: empty, then format (1380013800 has ten digits), then
        // the code. Each check stops before any request is sent.
        assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
        phone.setText("1380013800");
        view(page, "icon_bangding_vc_image").performClick();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        phone.setText("13900139000");
        view(page, "icon_bangding_ok").performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("user/bindMobile/verifyCode").size() + server.requests("user/bindMobile").size());

        view(page, "icon_bangding_vc_image").performClick();
        waitFor(() -> "0".equals(text(page, "icon_bangding_vc_s")));
        ((EditText) view(page, "icon_bangding_input_vc")).setText("wrong");
        view(page, "icon_bangding_ok").performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SdkSession.getInstance().getMobile());
        assertNull(server.account("player02").get("mobile"));
    }

    @Test
    public void modifyAndUnbindFormsRefuseEmptyFieldsAndAWrongCode() {
        loginThroughScreen("player01", "123456");
        ContentActivity page = open(1);
        tapEntry(page, "修改密码");
        view(page, "GetverificationNext").performClick();
        // The code is checked before the new password, and an empty field in either case sends no
        // user/rePwd.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(page, "Getcode")).setText("123456");
        view(page, "GetverificationNext").performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("user/rePwd").size());
        ((EditText) view(page, "lewan_change_newps")).setText("654321");
        view(page, "GetverificationNext").performClick();
        // 123456 was never sent by SMS, so the server refuses it, and the old password stays in
        // the session and the saved row.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5.md5("123456"), SdkSession.getInstance().getPasswordMd5());
        assertEquals("123456", LoginInfoDao.getInstance(page).queryAll().get(0).getPassword());

        page.onBackPressed();
        waitFor(() -> true);
        tapEntry(page, "绑定手机");
        view(page, "Changethebinding").performClick();
        waitFor(() -> true);
        // Submitting the unbind form with no code is refused on the page, and no user/bindMobile
        // request is sent.
        view(page, "icon_changebang_ok").performClick();
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("user/bindMobile").size());
    }

    /** Logs in through the login screen, as the game's goToLogin opens it. */

    /** ContentActivity at a tab; when logged in, waits for the grid's message and news ids. */
    private ContentActivity open(int tab) {
        // Counting news requests first means the wait below needs a new request from this page,
        // not one left from an earlier open.
        int before = server.requests("article/news").size();
        Intent intent = new Intent(game, ContentActivity.class).putExtra("index", tab);
        ContentActivity page = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        // The page is only waited on when logged in; otherwise it is returned as soon as it is set
        // up.
        if (SdkSession.getInstance().getPassport() != null) {
            waitFor(() -> server.requests("article/news").size() > before
                    && SdkConfig.getInstance().get("msgMaxLength") != null && SdkConfig.getInstance().get("newMaxLength") != null);
        }
        return page;
    }

    /**
     * Ids are looked up by resource name in the app package; an unknown name gives 0.
     */
    private static int id(Activity a, String name) {
        return FileUtil.getResIdFromFileName(a, "id", name);
    }

    private static View view(Activity a, String name) {
        return a.findViewById(id(a, name));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private static GridView grid(Activity page) {
        return (GridView) view(page, "gv_ac_view");
    }

    /** Entry titles as the grid shows them. */
    private static List<String> entries(Activity page) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid(page).getChildCount(); i++) {
            titles.add(((TextView) grid(page).getChildAt(i).findViewById(id(page, "tv_ac_item"))).getText().toString());
        }
        return titles;
    }

    /** Titles of the entries whose new-content mark is shown. */
    private static List<String> badged(Activity page) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid(page).getChildCount(); i++) {
            // Index i of the children lines up with entries, which reads the same children in the
            // same order.
            if (grid(page).getChildAt(i).findViewById(id(page, "view_ac_msg")).getVisibility() == View.VISIBLE) {
                titles.add(entries(page).get(i));
            }
        }
        return titles;
    }

    private static View tabDot(Activity page, int tab) {
        // The tab's second child is its new-content dot.
        return ((ViewGroup) ((ViewGroup) view(page, "tb_layout")).getChildAt(tab)).getChildAt(1);
    }

    private static void tapEntry(Activity page, String title) {
        // The title must be on the grid; its index in entries gives both the child view and the
        // position that is clicked.
        int i = entries(page).indexOf(title);
        grid(page).performItemClick(grid(page).getChildAt(i), i, grid(page).getItemIdAtPosition(i));
        waitFor(() -> true);
    }
}
