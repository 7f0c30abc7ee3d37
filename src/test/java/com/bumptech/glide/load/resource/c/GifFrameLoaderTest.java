package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The GIF frame loader f delivers frame after frame at its delay; stop halts; clear releases the frame. */
@RunWith(RobolectricTestRunner.class)
public class GifFrameLoaderTest {
    private final Bitmap[] frames = {bitmap(), bitmap(), bitmap()};
    private final List<String> shown = new ArrayList<>();   // "index@ms since start"
    private long start;

    @Test
    public void deliversEachFrameAtItsDelayThenStopsAndClears() {
        f loader = new f(RuntimeEnvironment.getApplication(), index -> shown.add(index + "@" + (SystemClock.uptimeMillis() - start)),
                new com.bumptech.glide.b.a_2(frames, new int[]{100, 200, 300}), 10, 10);
        start = SystemClock.uptimeMillis();
        loader.a();
        idle(700);
        assertEquals(Arrays.asList("0@100", "1@300", "2@600", "0@700"), shown);
        assertSame(frames[0], loader.d());

        loader.b();            // stop: the frame already on its way still comes, then no more
        idle(2000);
        assertEquals(Arrays.asList("0@100", "1@300", "2@600", "0@700", "1@900"), shown);

        loader.a();            // start again, then clear: the current frame goes and nothing more is shown
        idle(300);
        assertEquals("2@3000", shown.get(shown.size() - 1));
        loader.c();
        assertNull(loader.d());
        idle(2000);
        assertEquals(6, shown.size());
    }

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
