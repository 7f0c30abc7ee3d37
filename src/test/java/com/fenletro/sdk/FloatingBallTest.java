/*
 * Robolectric tests for the floating ball (RoundView): showing it, tapping and dragging it, its
 * menu and badge, its saved place and the overlay-permission prompt. The tests reach the ball's
 * windows through the ShadowWindowManagerImpl view list. They find a window by an id name that it
 * contains, and they build MotionEvents by hand for taps and drags. Each gesture ends with
 * waitFor, so work posted by the click runs before the asserts. State carries across calls in the
 * RoundView and SdkConfig singletons, which is how a later show picks up a place or a badge count
 * set earlier.
 */
package com.fenletro.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.ui.activity.ContentActivity;
import com.fenletro.sdk.ui.widget.RoundView;
import com.fenletro.sdk.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating ball and its rules: badge counts, saved place, overlay permission prompt. */
public class FloatingBallTest extends SdkTestBase {

    @Test
    public void floatingBallShowsDragsOpensItsPagesAndKeepsItsPlace() {
        initSdk();
        // With the overlay permission granted the ball uses TYPE_APPLICATION_OVERLAY, as asserted
        // below; the permission test shows the TYPE_TOAST fallback.
        ShadowSettings.setCanDrawOverlays(true);
        RoundView.getInstance(game).showRoundView();
        View ball = RoundView.getInstance().view;
        // Layout happens after the window is added, so the width is 0 at first. The edge clamps
        // checked later (width - ball.getWidth()) need the real size.
        waitFor(() -> ball.getWidth() > 0);
        assertTrue(windows().contains(ball));
        int width = wm().getDefaultDisplay().getWidth(), height = wm().getDefaultDisplay().getHeight();
        // With no saved round_x/round_y, the ball starts at the left edge, one third of the way
        // down: an 800-pixel-high display puts y at 266.
        assertEquals(0, place(ball).x);
        assertEquals(height / 3, place(ball).y);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, place(ball).type);

        // on the left the menu opens to the right; each button opens its tab of ContentActivity
        String[] buttons = {"iv_gift", "iv_account", "iv_kefu"};
        for (int tab = 0; tab < buttons.length; tab++) {
            tap(ball);
            // menu() is the window that holds the gift button. With the ball at x 0, a positive x
            // means the menu is laid out to its right.
            assertTrue(place(menu()).x > 0);
            menu().findViewById(id(buttons[tab])).performClick();
            waitFor(() -> true);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
            // The extra "index" is the button's position in the array: gift 0, account 1, kefu 2.
            // The ViewPager of the built activity then starts on that item.
            assertEquals(tab, page.getIntExtra("index", -1));
            // Opening a page removes the menu window, so the next loop pass must tap the ball
            // again to get a menu.
            assertNull(menu());
            ContentActivity opened = Robolectric.buildActivity(ContentActivity.class, page).setup().get();
            assertEquals(tab, ((ViewPager) opened.findViewById(id("lewan_vp"))).getCurrentItem());
            assertEquals(View.GONE, ball.getVisibility()); // the page hides the ball
            opened.finish();
            RoundView.getInstance(game).showRoundView(); // the game shows it again
            assertEquals(View.VISIBLE, ball.getVisibility());
        }

        // drags past the corners keep the ball on screen and open no menu
        drag(ball, -2000, -2000);
        // A press that moved counts as a drag, not a tap, so no menu window appears.
        assertNull(menu());
        assertEquals(0, place(ball).x);
        assertEquals(10, place(ball).y);
        drag(ball, 2000, 2000);
        assertNull(menu());
        // The bottom-right clamp mirrors the top one: with height 800 and a 60-pixel ball, y is
        // 800 - 60 - 10 = 730.
        assertEquals(width - ball.getWidth(), place(ball).x);
        assertEquals(height - ball.getHeight() - 10, place(ball).y);

        // on the right the menu opens to the left
        tap(ball);
        // Now the ball sits at the right edge, so the menu gets a negative x and opens toward the
        // screen.
        assertTrue(place(menu()).x < 0);

        SdkConfig.getInstance().put("msgCount", 1);
        // setRoundMsg re-reads msgCount from SdkConfig; a count of 1 turns the round_msg mark on.
        RoundView.getInstance().setRoundMsg();
        assertEquals(View.VISIBLE, ball.findViewById(id("round_msg")).getVisibility());

        // no client app installed: "more" offers the install popup
        menu().findViewById(id("iv_install")).performClick();
        waitFor(() -> true);
        View install = window("icon_install_button_cancel");
        assertTrue(install != null && install.isShown());
        // The popup's token is taken from the ball's window, so it attaches to a window that is
        // already shown.
        assertSame(ball.getWindowToken(), place(install).token); // anchored to a shown window
        install.findViewById(id("icon_install_button_cancel")).performClick();
        waitFor(() -> true);
        assertNull(window("icon_install_button_cancel"));

        // Dismissing removes the ball's window and keeps its last place; the next show restores
        // the bottom-right position reached by the drag.
        RoundView.getInstance().dismissRoundView();
        assertFalse(windows().contains(ball));
        RoundView.getInstance(game).showRoundView();
        View again = RoundView.getInstance().view;
        assertEquals(width - ball.getWidth(), place(again).x);
        assertEquals(height - ball.getHeight() - 10, place(again).y);
    }

    @Test
    public void ballBadgeFollowsMessageAndNewsCounts() {
        // Each count turns the badge on when it is above zero. Counts may be stored as an int or
        // as a string. roundMsgClear removes both keys.
        ShadowSettings.setCanDrawOverlays(true);
        SdkConfig config = SdkConfig.getInstance();
        config.put("msgCount", 1); // set by the login before the ball is shown
        RoundView round = RoundView.getInstance(game);
        round.showRoundView();
        View badge = round.view.findViewById(id("round_msg"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The menu's own tv_msg mark follows the same count as the ball's badge.
        assertEquals(View.VISIBLE, menuBadge(round));

        // The string "0" counts the same as the int 0, so with both counts at zero both marks
        // hide.
        config.put("msgCount", "0");
        config.put("newsCount", 0);
        round.setRoundMsg();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, menuBadge(round));

        // newsCount alone is enough to bring the badge back while msgCount stays "0".
        config.put("newsCount", "2");
        round.setRoundMsg();
        assertEquals(View.VISIBLE, badge.getVisibility());

        round.roundMsgClear();
        assertEquals(View.GONE, badge.getVisibility());
        assertNull(config.get("msgCount"));
        assertNull(config.get("newsCount"));
    }

    @Test
    public void ballTakesTheSavedPlaceAndAsksForTheOverlayPermissionOnce() {
        ShadowSettings.setCanDrawOverlays(false);
        // The saved round_x/round_y take the place of the default left-edge position.
        SdkConfig.getInstance().put("round_x", 30);
        SdkConfig.getInstance().put("round_y", 200);
        RoundView.getInstance(game).showRoundView();
        View ball = RoundView.getInstance().view;
        assertEquals(30, place(ball).x);
        assertEquals(200, place(ball).y);
        // Without the overlay permission the ball falls back to TYPE_TOAST.
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, place(ball).type);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The prompt is an ordinary application window, so it needs the game activity as its
        // context rather than an overlay type.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, prompt.getWindow().getAttributes().type);
        // The round_permission flag is written when the prompt is shown. Later the same dialog
        // stays the latest one, which shows that no second prompt was opened.
        assertTrue(game.getSharedPreferences("lw_game", Context.MODE_PRIVATE).getBoolean("round_permission", false));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // shown twice, it stays one window; hidden by a page, showing it again makes it visible
        RoundView.getInstance().showRoundView();
        RoundView.getInstance().hideViewByVisible();
        assertEquals(View.GONE, ball.getVisibility());
        RoundView.getInstance().showRoundView();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // The earlier double show must not add the ball to the window manager a second time.
        assertEquals(1, windows().stream().filter(v -> v == ball).count());

        RoundView.getInstance().dismissRoundView();
        RoundView.getInstance(game).showRoundView();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(30, place(RoundView.getInstance().view).x);
    }

    @Test
    public void ballKeptWithTheApplicationContextStartsSettingsAndInstallerInANewTask() throws Exception {
        // The application context has no activity task of its own, so every activity started from
        // the ball must carry FLAG_ACTIVITY_NEW_TASK.
        Context app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        RoundView.getInstance(app).showRoundView();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once a file exists at this path, the install popup shows its OK button, and OK starts an
        // ACTION_VIEW installer intent.
        File apk = new File(app.getFilesDir().getParent() + "/lib/liblewan.so");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        tap(RoundView.getInstance().view);
        menu().findViewById(id("iv_install")).performClick();
        waitFor(() -> true);
        window("icon_install_button_ok").findViewById(id("icon_install_button_ok")).performClick();
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Visibility of the menu's new-message mark; the menu is opened and closed again by taps. */
    private int menuBadge(RoundView round) {
        // The second tap closes the menu again, so badge checks leave no menu window behind for
        // later asserts.
        tap(round.view);
        int visibility = menu().findViewById(id("tv_msg")).getVisibility();
        tap(round.view);
        return visibility;
    }

    private static WindowManager wm() {
        return (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
    }

    private static List<View> windows() {
        // getViews lists every view added to the window manager and not yet removed, the ball and
        // its menu and popups included.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm())).getViews();
    }

    /** The window holding a view with this id name, or null. */
    private View window(String idName) {
        // The first window that holds the id is returned. An id found in no window gives null,
        // which the asserts use to check that a popup closed.
        for (View w : windows()) {
            if (w.findViewById(id(idName)) != null) return w;
        }
        return null;
    }

    private View menu() {
        return window("iv_gift");
    }

    private int id(String name) {
        // Ids are looked up by resource name through the game context rather than through an R
        // class.
        return FileUtil.getResIdFromFileName(game, "id", name);
    }

    private static WindowManager.LayoutParams place(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static void tap(View v) {
        // DOWN and UP fall on the same point with no MOVE between them, so the ball reads the pair
        // as a click.
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
        waitFor(() -> true);
    }

    private static void drag(View v, int dx, int dy) {
        // The drag starts at (100,100) and makes a single MOVE, so the whole offset arrives as one
        // jump before the release.
        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        touch(v, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(v, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
        waitFor(() -> true);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both the current uptime. Each event is recycled once it has
        // been dispatched.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
