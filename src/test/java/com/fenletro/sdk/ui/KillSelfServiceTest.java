/*
 * Starts KillSelfService with this app's own package name and a 3000 ms delay. It then advances
 * the paused main looper's clock in two steps. Nothing may start at 2900 ms, the launch intent
 * must appear by 3000 ms, and the service must have stopped itself.
 */
package com.fenletro.sdk.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenletro.sdk.ui.service.KillSelfService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** KillSelfService launches the named package after "Delayed" ms, then stops. */
@RunWith(RobolectricTestRunner.class)
public class KillSelfServiceTest {
    @Test
    public void relaunchesThePackageAfterTheDelay() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, KillSelfService.class)
                .putExtra("PackageName", app.getPackageName()).putExtra("Delayed", 3000L);
        ServiceController<KillSelfService> controller = Robolectric.buildService(KillSelfService.class, start);
        KillSelfService service = controller.create().startCommand(0, 1).get();

        // idleFor moves the main looper's clock; 2900 ms is just short of the delay, so no
        // activity may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        // The package's launch intent resolves to SplashActivity in this test app.
        assertEquals("com.fenletro.sdk.ui.activity.SplashActivity", launch.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
