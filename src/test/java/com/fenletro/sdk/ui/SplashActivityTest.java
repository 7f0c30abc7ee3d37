/*
 * Builds SplashActivity and checks its image view has a drawable. It then advances the main looper
 * in 100 ms steps until the splash starts another activity, giving up after 5000 ms of uptime. The
 * elapsed time must fall from 2500 up to but not including 2900 ms, the intent must carry the
 * example game's action, and the splash must be finishing.
 */
package com.fenletro.sdk.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.fenletro.sdk.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash shows its image, fades in and waits splash_time each, fades out splash_time_out, then forwards. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void fadesInAndOutByItsMetaDataThenForwards() {
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(splash.getResId("id", "splash_view"))).getDrawable());
        Intent started = null;
        // Stepping 100 ms at a time means the measured time can pass the real forward time by up
        // to 100 ms, which the 2900 upper bound leaves room for.
        while (started == null && SystemClock.uptimeMillis() - start < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(splash).getNextStartedActivity();
        }
        long elapsed = SystemClock.uptimeMillis() - start;
        // manifest: 1000 in + 1000 wait + 500 out (the defaults, 1000 each, would take 3000)
        assertTrue("forwarded after " + elapsed + " ms", elapsed >= 2500 && elapsed < 2900);
        assertEquals("com.fenletro.example.GAME", started.getAction());
        assertTrue(splash.isFinishing());
    }
}
