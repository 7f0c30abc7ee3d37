package com.fenletro.sdk;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.activity.MainActivity;
import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.utils.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitLoginSmokeTest extends SdkTestBase {
    @Test
    public void initTakesTheSwitches() {
        initSdk();
        assertEquals(1, SdkSession.getInstance().getRegisterWay());
        assertEquals(1, server.requests("system/init").size());
    }

    @Test
    public void loginScreenLogsIn() {
        initSdk();
        final List<String> got = new ArrayList<>();
        LwService.getInstance().goToLogin(new LoginStateInfo() {
            public void onLoginSuccess(String m) { got.add("ok " + m); }
            public void onLoginFailed(String m) { got.add("fail " + m); }
            public void onLoginCancel() { got.add("cancel"); }
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((EditText) main.findViewById(FileUtil.getResIdFromFileName(main, "id", "edit_user"))).setText("player01");
        ((EditText) main.findViewById(FileUtil.getResIdFromFileName(main, "id", "edit_pwd"))).setText("123456");
        ((Button) main.findViewById(FileUtil.getResIdFromFileName(main, "id", "lewan_login_main"))).performClick();
        waitFor(() -> !got.isEmpty());
        assertTrue(got.toString(), got.get(0).startsWith("ok "));
        assertTrue(main.isFinishing());
    }
}
