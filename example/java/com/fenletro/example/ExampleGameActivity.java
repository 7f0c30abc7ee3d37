package com.fenletro.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletro.sdk.ui.callback.ILewanPayCallBack;
import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.listener.IExitClickListener;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.ui.widget.RoundView;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * A minimal game using the SDK the way a game does: init on create, a login button, and after a
 * login the floating ball, a role report, a pay button and an exit button. Every SDK callback is
 * logged and appended to the on-screen log. Not shipped with the SDK.
 */
public class ExampleGameActivity extends Activity {
    public static final String TAG = "ExampleGame";
    public static final String APP_ID = "1001";      // the server stand-in's seeded game
    public static final String APP_KEY = "k-1001";

    private TextView log;
    private Button payButton;
    private boolean loggedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button("登录", v -> goToLogin()));
        payButton = button("支付 6 元", v -> pay());
        root.addView(payButton);
        root.addView(button("退出游戏", v -> exit()));
        log = new TextView(this);
        root.addView(log);
        setContentView(root);
        payButton.setEnabled(false);

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", APP_ID);
        params.put("app_key", APP_KEY);
        LwService.getInstance().init(this, params);
        report("init sent for app " + APP_ID);
    }

    /** Back in front, after an SDK page that hid the ball: the ball shows again once logged in. */
    @Override
    protected void onResume() {
        super.onResume();
        if (loggedIn) {
            RoundView.getInstance(this).showRoundView();
        }
    }

    /** The login button: opens the SDK's login screen; its result comes back to the LoginStateInfo. */
    public void goToLogin() {
        LwService.getInstance().goToLogin(new LoginStateInfo() {
            @Override
            public void onLoginSuccess(String message) {
                report("onLoginSuccess " + message);
                afterLogin();
            }

            @Override
            public void onLoginFailed(String message) {
                report("onLoginFailed " + message);
            }

            @Override
            public void onLoginCancel() {
                report("onLoginCancel");
            }
        });
    }

    /** After a login: the floating ball, and the role this player plays in. */
    private void afterLogin() {
        loggedIn = true;
        RoundView.getInstance(this).showRoundView();
        LwService.getInstance().createRole(role());
        LwService.getInstance().goInGame(role());
        payButton.setEnabled(true);
        report("ball shown, role r-7 reported");
    }

    private HashMap<String, Object> role() {
        HashMap<String, Object> role = new HashMap<>();
        role.put("serverId", "s1");
        role.put("serverName", "一区");
        role.put("roleId", "r-7");
        role.put("roleName", "剑客");
        role.put("level", "12");
        return role;
    }

    /** The pay button: an order of the game's own, paid on the SDK's pay page. */
    public void pay() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("gameOrder", "G" + System.currentTimeMillis());
        order.put("serverId", "s1");
        order.put("productId", "gold60");
        order.put("productName", "60 金币");
        order.put("roleId", "r-7");
        order.put("payMoney", "6");
        LwService.getInstance().goToPay(order, new ILewanPayCallBack() {
            @Override
            public void onPaySuccess(TreeMap<String, String> options) {
                report("onPaySuccess " + options);
            }

            @Override
            public void onPayFail(TreeMap<String, String> options) {
                report("onPayFail " + options);
            }

            @Override
            public void onCancel() {
                report("onPay cancel");
            }
        });
    }

    /** The exit button: the SDK's exit dialog. */
    public void exit() {
        LwService.exitLw(this, new IExitClickListener() {
            @Override
            public void onExit() {
                report("onExit");
            }

            @Override
            public void onCancer() {
                report("onCancer (dialog closed)");
            }

            @Override
            public void onMore() {
                report("onMore");
            }
        });
    }

    /** What the game has been told so far, one line each (as on screen). */
    public CharSequence getLog() {
        return log.getText();
    }

    private void report(String line) {
        Log.i(TAG, line);
        log.append(line + "\n");
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }
}
