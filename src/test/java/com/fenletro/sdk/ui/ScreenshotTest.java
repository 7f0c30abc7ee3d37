/*
 * Opens the SDK's MainActivity the way a game does, through initSdk and goToLogin with callbacks
 * that do nothing. It then saves a screenshot named shot1 and checks three things: the PNG exists,
 * its decoded size equals the window's decor view, and the last broadcast carries the file's Uri.
 */
package com.fenletro.sdk.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.fenletro.sdk.SdkTestBase;
import com.fenletro.sdk.ui.activity.MainActivity;
import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.service.LwService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity.saveScreenshot(name) writes the window as GameIMG/name.png under external storage. */
public class ScreenshotTest extends SdkTestBase {
    @Test
    public void savesTheWindowAsPng() {
        initSdk();
        LwService.getInstance().goToLogin(new LoginStateInfo() {
            public void onLoginSuccess(String m) { }
            public void onLoginFailed(String m) { }
            public void onLoginCancel() { }
        });
        // The start request is recorded on the game Activity, so the intent is taken from there
        // and the activity built here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        main.saveScreenshot("shot1");

        File png = new File(Environment.getExternalStorageDirectory(), "GameIMG/shot1.png");
        assertTrue(png.isFile());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(png.getPath(), bounds);
        View decor = main.getWindow().getDecorView();
        assertEquals(decor.getWidth() + "x" + decor.getHeight(), bounds.outWidth + "x" + bounds.outHeight);
        List<Intent> sent = shadowOf(main.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked; its data must be the file Uri of the saved PNG.
        assertEquals(Uri.fromFile(png), sent.get(sent.size() - 1).getData());
    }
}
