/*
 * Gives the login-screen tests one way to open MainActivity and drive it. openLogin calls
 * goToLogin with a LoginStateInfo that records every callback in got, then builds the activity
 * from the intent the game context started. View lookups resolve resource names at run time
 * through FileUtil, so tests refer to ids such as edit_user by name. openLogin must run before
 * view, type, click, text, login or backKey, because all of them go through main.
 */
package com.fenletro.sdk;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenletro.sdk.bean.db.LoginInfo;
import com.fenletro.sdk.model.dao.LoginInfoDao;
import com.fenletro.sdk.ui.activity.MainActivity;
import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.utils.FileUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the login-screen tests: open MainActivity through goToLogin, find, type and click. */
public abstract class LoginScreenTestBase extends SdkTestBase {
    /**
     * Each callback adds one entry: "ok " plus the message, "fail " plus the message, or "cancel".
     * A single cancel therefore prints as [cancel].
     */
    protected final List<String> got = new ArrayList<>();
    protected MainActivity main;
    protected ActivityController<MainActivity> mainController;

    /** goToLogin with a recording LoginStateInfo, then the MainActivity it starts. */
    protected MainActivity openLogin() {
        LwService.getInstance().goToLogin(new LoginStateInfo() {
            public void onLoginSuccess(String m) { got.add("ok " + m); }
            public void onLoginFailed(String m) { got.add("fail " + m); }
            public void onLoginCancel() { got.add("cancel"); }
        });
        // goToLogin only starts the activity on the game context and Robolectric does not launch
        // it, so the test builds it from that intent and keeps the controller for teardown.
        Intent intent = shadowOf(game).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main = mainController.get();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V view(View root, String id) {
        // The cast is unchecked, so a view of the wrong type fails only where the caller uses it.
        return (V) root.findViewById(FileUtil.getResIdFromFileName(game, "id", id));
    }

    protected <V extends View> V view(String id) {
        return view(main.getWindow().getDecorView(), id);
    }

    protected void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(String id) {
        // performClick returns false when the view has no click listener, which fails the test
        // with the id as its message. Idling the main looper then runs the work the click posted.
        assertTrue(id, view(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void seed(int userId, String code, String pwd, long time) {
        // The time in milliseconds becomes the saved date, which sets the newest-first order of
        // the drop-down.
        LoginInfoDao.getInstance(RuntimeEnvironment.getApplication()).save(new LoginInfo("" + userId, code, pwd, "true", new Date(time)));
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void login(String user, String pwd) {
        type("edit_user", user);
        type("edit_pwd", pwd);
        click("lewan_login_main");
    }

    protected boolean backKey() {
        // Returns whether the activity consumed the key. The tests use this to tell a popped
        // screen or dismissed popup apart from a cancel.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Opens the saved-account drop-down; returns its content view. */
    protected View dropDown() {
        click("user_up");
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        return pw.getContentView();
    }

    /** The user names the drop-down's list shows, with their rows. */
    protected List<View> rows(View popup, List<String> names) {
        ListView list = view(popup, "list_drop");
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row for each position, and names is filled
            // in the same order as the rows.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(row);
            names.add(String.valueOf(((TextView) view(row, "tv_number_item_number")).getText()));
        }
        return rows;
    }
}
