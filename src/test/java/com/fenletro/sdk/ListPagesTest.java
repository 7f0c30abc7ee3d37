/*
 * Robolectric tests for the list pages of ContentActivity (gifts, messages, news and orders), run
 * against SdkStubServer. server.requests(path) returns the parameters of each call in order, and
 * the tests check those parameters, the rows, the paging and the read marks. A page opens either
 * by the "index" extra through content(), or by clicking an entry of the account tab's grid
 * through accountEntry(). Fragments are then found by a recursive search of the fragment managers.
 * Requests carry "start" as a page number (1, 2) and "size" 15. The tests also check
 * MsgInfoDao/NewInfoDao read lists and OrderAdapter's notice rule directly. row() shifts every
 * adapter index by one, because position 0 holds the pull-refresh header.
 */
package com.fenletro.sdk;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.fenletro.sdk.bean.db.MsgInfos;
import com.fenletro.sdk.bean.db.NewInfos;
import com.fenletro.sdk.bean.response.ResponseOrder;
import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.model.dao.MsgInfoDao;
import com.fenletro.sdk.model.dao.NewInfoDao;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.activity.ContentActivity;
import com.fenletro.sdk.ui.activity.WebActivity;
import com.fenletro.sdk.ui.adapter.OrderAdapter;
import com.fenletro.sdk.ui.fragment.AccountFragment;
import com.fenletro.sdk.ui.fragment.GameNewsFragment;
import com.fenletro.sdk.ui.fragment.GiftFragment;
import com.fenletro.sdk.ui.fragment.MsgFragment;
import com.fenletro.sdk.ui.fragment.PayOrderFragment;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.javascript.NewsJavaScriptInterface;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stub.server.SdkStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gift tab, messages, news and orders, and the rules their lists rest on. */
public class ListPagesTest extends SdkTestBase {
    /**
     * The DAOs, the clipboard, the colour lookups and the id lookups all use the application
     * context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void giftTabListsClaimsAndPages() {
        initSdk();
        ContentActivity content = content(0);
        GiftFragment gifts = find(content.getSupportFragmentManager(), GiftFragment.class);
        ListView list = (ListView) gifts.getView().findViewById(id("x_list_view"));
        // The list fills once the first gift/games response arrives. The request asks for page
        // "1".
        waitFor(() -> list.getCount() == 16);
        assertEquals("1", server.requests("gift/games").get(0).get("start"));
        assertEquals("Star Trail", text(row(list, 0), "lewan_gift_title"));

        row(list, 0).findViewById(id("lewan_gift_getbtn")).performClick(); // not logged in yet
        // Without a login, the claim button opens the dialog that holds icon_gift_dialog_cancel
        // instead of the type picker.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(id("icon_gift_dialog_cancel")));

        loginThroughScreen("player01", "123456");
        row(list, 0).findViewById(id("lewan_gift_getbtn")).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        Spinner spinner = (Spinner) confirm.findViewById(id("lewan_gift_type_spinner"));
        waitFor(() -> spinner.getCount() == 3);
        // The gift types for the row's game are fetched only once the logged-in claim opens the
        // dialog; the earlier, logged-out click sent no gift/gifts request.
        assertEquals(1, server.requests("gift/gifts").size()); // none before login
        assertEquals("1001", server.requests("gift/gifts").get(0).get("gameId"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("请选择礼包类型", ShadowToast.getTextOfLatestToast());
        // Confirming with no type chosen gives a toast and sends no gift/code request.
        assertEquals(0, server.requests("gift/code").size());

        spinner.setSelection(1);
        waitFor(() -> true);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        // Spinner item 1 is sent as giftId "1". The code in the reply becomes the title of the
        // next dialog, and its positive button copies that code to the clipboard.
        assertEquals("1", server.requests("gift/code").get(0).get("giftId"));
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("领取成功礼包码:STAR-A1", shadowOf(code).getTitle().toString());
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("STAR-A1", clip.getPrimaryClip().getItemAt(0).getText().toString());

        scrollToEnd(list);
        // The scroll loads page "2". Rows from page 1 stay in place and the new ones are appended
        // after them, as the first and sixteenth rows show.
        waitFor(() -> server.requests("gift/games").size() == 2 && list.getCount() == 17);
        assertEquals("2", server.requests("gift/games").get(1).get("start"));
        assertEquals("Star Trail", text(row(list, 0), "lewan_gift_title"));
        assertEquals("Game 16", text(row(list, 15), "lewan_gift_title"));
    }

    @Test
    public void messagesListMarkReadAndShowDetail() {
        // Message 2 is saved as already read for this game and user before the list loads, so its
        // row shows no unread mark.
        MsgInfoDao.getInstance(app).save(new MsgInfos(2, "1001", "10001")); // read before
        loginThroughScreen("player01", "123456");
        ContentActivity content = accountEntry(2);
        MsgFragment msgs = find(content.getSupportFragmentManager(), MsgFragment.class);
        ListView list = (ListView) msgs.getView().findViewById(id("msg_list"));
        waitFor(() -> list.getCount() == 16);
        Map<String, String> sent = server.requests("game/message").get(0);
        // The request carries the session game and user ids, page "1" and size "15".
        assertEquals(Arrays.asList("1001", "10001", "1", "15"),
                Arrays.asList(sent.get("gameId"), sent.get("userId"), sent.get("start"), sent.get("size")));
        assertEquals(View.GONE, msgs.getView().findViewById(id("tv_string_null")).getVisibility());
        assertEquals("Notice 01", text(row(list, 0), "tv_msg_name"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(id("view_msg")).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(id("view_msg")).getVisibility());

        View first = row(list, 0);
        // List position 1 is adapter item 0, message 1, because the header sits at position 0. The
        // click saves message 1 as read, hides its mark and requests its detail by msgId.
        list.performItemClick(first, 1, list.getItemIdAtPosition(1));
        assertEquals(View.GONE, first.findViewById(id("view_msg")).getVisibility());
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(
                MsgInfoDao.getInstance(app).filterByUser(Arrays.asList(1, 2, 3), "10001")));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("1", server.requests("game/message/info").get(0).get("msgId"));
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice 01", shadowOf(detail).getTitle().toString());
        assertEquals("Server notice number 1.", text(detail.findViewById(id("msg_item_detail")), null));

        // A pull-down reloads from page "1". The scroll that follows asks for page "2", and the
        // count then grows from 16 to 19.
        pullDown(list);
        waitFor(() -> server.requests("game/message").size() == 2);
        assertEquals("1", server.requests("game/message").get(1).get("start"));
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 19);
        assertEquals("2", server.requests("game/message").get(2).get("start"));
    }

    @Test
    public void messagesOfAGameWithoutMessagesShowTheEmptyHint() {
        loginThroughScreen("player01", "123456");
        // The gameId of message requests comes from the session app id, so changing it here
        // targets the empty game.
        SdkSession.getInstance().setAppId("1003"); // a game that has sent no messages
        ContentActivity content = accountEntry(2);
        MsgFragment msgs = find(content.getSupportFragmentManager(), MsgFragment.class);
        // An empty first page shows tv_string_null; the next line checks that no toast appears.
        waitFor(() -> msgs.getView().findViewById(id("tv_string_null")).getVisibility() == View.VISIBLE);
        assertEquals("1003", server.requests("game/message").get(0).get("gameId"));
        assertNull(ShadowToast.getTextOfLatestToast()); // no error shown
    }

    @Test
    public void newsListMarksReadAndOpensDetailPage() {
        // News 2 is marked read beforehand, just as message 2 is in the messages test.
        NewInfoDao.getInstance(app).save(new NewInfos(2, "1001", "10001"));
        loginThroughScreen("player01", "123456");
        ContentActivity content = accountEntry(3);
        GameNewsFragment news = find(content.getSupportFragmentManager(), GameNewsFragment.class);
        ListView list = (ListView) news.getView().findViewById(id("newsList"));
        waitFor(() -> list.getCount() == 6);
        List<Map<String, String>> all = server.requests("article/news"); // the first are the badge fetches
        // The list request is the last article/news call, since the badge fetches made by the
        // account tab come first. It sends the game id as gId.
        Map<String, String> sent = all.get(all.size() - 1);
        assertEquals(Arrays.asList("1001", "1", "15"), Arrays.asList(sent.get("gId"), sent.get("start"), sent.get("size")));
        assertEquals("News 01", text(row(list, 0), "tv_news_title"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(id("view_news_msg")).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(id("view_news_msg")).getVisibility());

        View first = row(list, 0);
        // Clicking news 1 saves it as read and starts WebActivity. The URL there is the COMMON
        // server path plus article/news/detail.html?id= and the news id.
        list.performItemClick(first, 1, list.getItemIdAtPosition(1));
        assertEquals(View.GONE, first.findViewById(id("view_news_msg")).getVisibility());
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), new HashSet<>(
                NewInfoDao.getInstance(app).filterByUser(Arrays.asList(1, 2, 3), "10001")));
        Intent intent = shadowOf(content).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("param_url");
        assertEquals(ApiClient.ApiServer.COMMON.path + "article/news/detail.html?id=1", url);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(id("webview"));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The loaded page can reach NewsJavaScriptInterface under the name gameNews.
        assertTrue(shadowOf(view).getJavascriptInterface("gameNews") instanceof NewsJavaScriptInterface);
    }

    @Test
    public void ordersListStatesPagesAndNotice() {
        loginThroughScreen("player01", "123456");
        ContentActivity content = accountEntry(4);
        PayOrderFragment orders = find(content.getSupportFragmentManager(), PayOrderFragment.class);
        ListView list = (ListView) orders.getView().findViewById(id("order_list"));
        waitFor(() -> list.getCount() == 16);
        Map<String, String> sent = server.requests("orderQuery/individual").get(0);
        // The order query sends the passport and the md5 of the password rather than the plain
        // text, along with page "1" and size "15".
        assertEquals(Arrays.asList("1001", "player01", SdkStubServer.md5("123456"), "1", "15"), Arrays.asList(
                sent.get("gameId"), sent.get("passport"), sent.get("password"), sent.get("start"), sent.get("size")));
        String[] texts = {"未知状态", "未支付", "已付款", "发货中", "已完成"};
        String[] colours = {"default", "create", "paid", "sending", "complete"};
        // The first five rows hold states 0 to 4 in order. Each state picks the text and the
        // lewan_order_ colour at the same index of the two arrays.
        for (int i = 0; i < 5; i++) {
            TextView state = (TextView) row(list, i).findViewById(id("tv_order_state"));
            assertEquals(texts[i], state.getText().toString());
            assertEquals(colour("lewan_order_" + colours[i]), state.getCurrentTextColor());
        }
        assertEquals("P10010001", text(row(list, 0), "tv_order_num"));
        // order_msg is the notice that OrderAdapter shows once it has bound an order in state 3;
        // the list here holds such a row.
        assertEquals(View.VISIBLE, orders.getView().findViewById(id("order_msg")).getVisibility());
        assertEquals(View.GONE, orders.getView().findViewById(id("order_null")).getVisibility());

        scrollToEnd(list);
        // Page 2 adds two rows, taking the count from 16 to 18.
        waitFor(() -> list.getCount() == 18);
        assertEquals("2", server.requests("orderQuery/individual").get(1).get("start"));
    }

    @Test
    public void ordersOfAnAccountWithoutOrdersShowTheEmptyLayout() {
        loginThroughScreen("player02", "abcdef");
        ContentActivity content = accountEntry(4);
        PayOrderFragment orders = find(content.getSupportFragmentManager(), PayOrderFragment.class);
        // An account with no orders shows order_null and leaves the notice hidden.
        waitFor(() -> orders.getView().findViewById(id("order_null")).getVisibility() == View.VISIBLE);
        assertEquals("player02", server.requests("orderQuery/individual").get(0).get("passport"));
        assertEquals(View.GONE, orders.getView().findViewById(id("order_msg")).getVisibility());
    }

    ///////////////////////////////////////////////////////////////////////////
    // rules
    ///////////////////////////////////////////////////////////////////////////

    @Test
    public void readListsAreKeptPerUser() {
        MsgInfoDao msgs = MsgInfoDao.getInstance(app);
        NewInfoDao news = NewInfoDao.getInstance(app);
        // filterByUser returns those of the given ids that are saved for that user, in the order
        // given. Ids never saved, such as 400, are left out.
        assertTrue(msgs.filterByUser(Arrays.asList(1, 2), "10001").isEmpty()); // nothing saved yet
        assertTrue(news.filterByUser(Arrays.asList(1, 2), "10001").isEmpty());
        msgs.save(new MsgInfos(1, "1001", "10001"));
        msgs.save(new MsgInfos(3, "1001", "10001"));
        msgs.save(new MsgInfos(3, "1001", "10002")); // another account reads the same message
        // A second save of the same id for the same user returns 0. The same id under a different
        // user is a separate entry.
        assertEquals(0, msgs.save(new MsgInfos(3, "1001", "10001"))); // already saved
        news.save(new NewInfos(4, "1001", "10002"));
        news.save(new NewInfos(4, "1001", "10001"));
        news.save(new NewInfos(5, "1001", "10002"));
        assertEquals(0, news.save(new NewInfos(4, "1001", "10001")));
        assertEquals(Arrays.asList(1, 3), msgs.filterByUser(Arrays.asList(1, 2, 3, 400), "10001"));
        assertEquals(Arrays.asList(3), msgs.filterByUser(Arrays.asList(1, 2, 3), "10002"));
        assertEquals(Arrays.asList(4), news.filterByUser(Arrays.asList(3, 4, 5), "10001"));
        assertEquals(Arrays.asList(4, 5), news.filterByUser(Arrays.asList(3, 4, 5), "10002"));
    }

    @Test
    public void orderNoticeOnlyForPaidOrShippingAndUnknownStateSetsNothing() {
        List<ResponseOrder.DataBean> beans = new ArrayList<>();
        RelativeLayout notice = new RelativeLayout(app);
        notice.setVisibility(View.GONE);
        // The adapter writes into the bean list it was given, so beans added later are bound by
        // getView without creating a new adapter.
        OrderAdapter adapter = new OrderAdapter(beans, app, notice);
        FrameLayout parent = new FrameLayout(app);
        for (int state : new int[]{0, 1, 4, 9}) beans.add(order(state));
        // Position 3 holds state 9, which is unknown, and is bound first on a fresh row: its state
        // text stays empty.
        TextView fresh = (TextView) adapter.getView(3, null, parent).findViewById(id("tv_order_state"));
        // Binding states 0, 1 and 4 leaves the notice hidden. Only the state 3 order added next
        // turns it on.
        for (int i = 0; i < 3; i++) adapter.getView(i, null, parent);
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals("", fresh.getText().toString());
        beans.add(order(3));
        adapter.getView(4, null, parent);
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    @Test
    public void listsLoadTheNextPageOnlyAtAPageBoundaryAndRefreshReloadsPageOne() {
        loginThroughScreen("player01", "123456");
        ContentActivity content = accountEntry(2);
        MsgFragment msgs = find(content.getSupportFragmentManager(), MsgFragment.class);
        ListView msgList = (ListView) msgs.getView().findViewById(id("msg_list"));
        waitFor(() -> msgList.getCount() == 16);
        // onDownRefresh(n) asks for the next page only when n is a whole multiple of the page
        // size. 14 sends nothing and 15 loads page "2".
        msgs.onDownRefresh(14);
        msgs.onDownRefresh(15);
        waitFor(() -> msgList.getCount() == 19);
        // Page 2 held 3 messages, so 18 is no page boundary and no request follows, as the
        // recorded starts 1, 2, 1 show.
        msgs.onDownRefresh(18); // last page was short: nothing more
        SdkSession.getInstance().setAppId("1003"); // a game without messages: page 1 is empty
        msgs.onRefresh();
        waitFor(() -> starts("game/message").size() == 3);
        // A refresh with an empty page 1 leaves only the header row, and the empty hint shows.
        waitFor(() -> msgList.getCount() == 1);
        assertEquals(Arrays.asList("1", "2", "1"), starts("game/message"));
        assertEquals(View.VISIBLE, msgs.getView().findViewById(id("tv_string_null")).getVisibility());

        SdkSession.getInstance().setAppId("1001");
        content = accountEntry(4);
        PayOrderFragment orders = find(content.getSupportFragmentManager(), PayOrderFragment.class);
        ListView orderList = (ListView) orders.getView().findViewById(id("order_list"));
        waitFor(() -> orderList.getCount() == 16);
        orders.onDownRefresh(14);
        orders.onDownRefresh(15);
        // Orders follow the same rule: 15 loads page "2" with two rows, and 17 asks for nothing.
        waitFor(() -> orderList.getCount() == 18);
        orders.onDownRefresh(17);
        orders.onRefresh();
        waitFor(() -> starts("orderQuery/individual").size() == 3);
        // onRefresh replaces the list with page "1": the count falls back from 18 to 16 rather
        // than adding rows.
        waitFor(() -> orderList.getCount() == 16);
        assertEquals(Arrays.asList("1", "2", "1"), starts("orderQuery/individual"));
    }

    ///////////////////////////////////////////////////////////////////////////
    // helpers
    ///////////////////////////////////////////////////////////////////////////

    /** Init, then the login screen with the given account, as the game does; waits for the badge ids. */

    private ContentActivity content(int index) {
        // The "index" extra picks the ViewPager tab: 0 gifts, 1 account.
        return Robolectric.buildActivity(ContentActivity.class,
                new Intent(game, ContentActivity.class).putExtra("index", index)).setup().get();
    }

    /** The account tab of ContentActivity, then its grid entry (2 messages, 3 news, 4 orders). */
    private ContentActivity accountEntry(int entry) {
        ContentActivity content = content(1);
        // The account tab stores newMaxLength and msgMaxLength in SdkConfig from its badge
        // fetches. The grid is clicked only after both are there, so those fetches finish before
        // the entry's own list request.
        waitFor(() -> SdkConfig.getInstance().get("newMaxLength") != null
                && SdkConfig.getInstance().get("msgMaxLength") != null);
        GridView grid = find(content.getSupportFragmentManager(), AccountFragment.class).gridView;
        // The grid child at the entry's position is passed as the clicked view, so that entry must
        // already be laid out.
        grid.performItemClick(grid.getChildAt(entry), entry, grid.getItemIdAtPosition(entry));
        waitFor(() -> true);
        return content;
    }

    /** The fragment of that type among the manager's fragments and their children. */
    private static <T> T find(FragmentManager fm, Class<T> type) {
        T found = search(fm, type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static <T> T search(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment of the wanted type is taken at once. Otherwise only added fragments are
            // searched through their child managers, depth first. The first match found is
            // returned.
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? search(f.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The shown row of adapter item i, scrolled to if needed (row 0 of the list is the pull-refresh header). */
    private static View row(ListView list, int i) {
        // Adapter item i is list position i+1. The list scrolls only when that position is off
        // screen, and the child index is counted from the first visible position: with first
        // visible 5 and i 7, the child index is 3.
        if (i + 1 < list.getFirstVisiblePosition() || i + 1 > list.getLastVisiblePosition()) {
            list.setSelection(i + 1);
            waitFor(() -> true);
        }
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    /** Scrolls to the last row and lets the scroll come to rest, as the user's fling does. */
    private static void scrollToEnd(ListView list) {
        // setSelection moves the list without reporting a scroll state. The list is its own
        // OnScrollListener, so the IDLE call runs its load-more check.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> true);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Drags the list down well past the header's height and lets go. */
    private static void pullDown(ListView list) {
        list.setSelection(0);
        waitFor(() -> true);
        // The finger goes down at y 10 and moves to y 560 in steps of 50, a pull of 550 pixels,
        // before the UP.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 560; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 50, 560, 0));
    }

    private List<String> starts(String path) {
        List<String> out = new ArrayList<>();
        // The "start" of every recorded request to the path, in request order; the paging test
        // compares these lists.
        for (Map<String, String> p : server.requests(path)) out.add(p.get("start"));
        return out;
    }

    private static ResponseOrder.DataBean order(int state) {
        // Gson fills only orderState, so each other field keeps its default.
        return new Gson().fromJson("{\"orderState\":" + state + "}", ResponseOrder.DataBean.class);
    }

    private String text(View parent, String name) {
        // With a null name the view itself is read as the TextView, as done for the message
        // detail.
        return ((TextView) (name == null ? parent : parent.findViewById(id(name)))).getText().toString();
    }

    private int colour(String name) {
        // The colour is looked up by resource name and compared with the state text's current
        // colour.
        return app.getResources().getColor(FileUtil.getResIdFromFileName(app, "color", name));
    }

    private int id(String name) {
        return FileUtil.getResIdFromFileName(app, "id", name);
    }
}
