// Stand-in for the obfuscated Glide GIF decoder com.bumptech.glide.b.a_2, written from its caller,
// the GIF frame loader com.bumptech.glide.load.resource.c.f. It decodes no GIF data: it is given
// its frames ready made.
package com.bumptech.glide.b;

import android.graphics.Bitmap;

/**
 * Frames (Bitmaps) with their delays, and the index of the current one. Before the first
 * {@link #a()} there is no current frame (index -1); after the last frame it starts again.
 */
public class a_2 {

    private final Bitmap[] frames;
    private final int[] delays;
    private int index = -1;

    /** @param delays delays[i] is how many ms frame i waits before it is shown */
    public a_2(Bitmap[] frames, int[] delays) {
        if (frames.length == 0 || frames.length != delays.length) {
            throw new IllegalArgumentException("one delay per frame, at least one frame");
        }
        this.frames = frames;
        this.delays = delays;
    }

    /** Advances to the next frame. */
    public void a() {
        index = (index + 1) % frames.length;
    }

    /** The delay of the current frame in ms, the time until it is shown (0 before the first a()). */
    public int b() {
        return index < 0 ? 0 : delays[index];
    }

    /** The current frame's index. */
    public int d() {
        return index;
    }

    /** The current frame, or null before the first a(). */
    public Bitmap getCurrentFrame() {
        return index < 0 ? null : frames[index];
    }
}
