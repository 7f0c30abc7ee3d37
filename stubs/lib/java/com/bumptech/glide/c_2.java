// Stand-in for the obfuscated Glide request builder c_2, written from its one caller, the GIF frame
// loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.b.a_2;
import com.bumptech.glide.load.resource.c.h;

/**
 * Request for one GIF frame. The four type parameters only mirror the caller's declaration
 * {@code c_2<b.a_2, b.a_2, Bitmap, Bitmap>}. {@link #a} decodes the GIF decoder's current frame
 * through the frame decoder given to {@code b(h)} and hands the Bitmap to the target at once; the
 * other options change nothing and return the builder.
 */
public class c_2<A, B, C, D> {

    private final a_2 gifDecoder;
    private h frameDecoder;

    c_2(a_2 gifDecoder) {
        this.gifDecoder = gifDecoder;
    }

    public c_2<A, B, C, D> b(com.bumptech.glide.load.g<?>[] transformations) {
        return this;
    }

    public c_2<A, B, C, D> b(com.bumptech.glide.load.c_2 signature) {
        return this;
    }

    public c_2<A, B, C, D> b(com.bumptech.glide.load.b_2 sourceEncoder) {
        return this;
    }

    public c_2<A, B, C, D> b(h frameDecoder) {
        this.frameDecoder = frameDecoder;
        return this;
    }

    public c_2<A, B, C, D> b(boolean option) {
        return this;
    }

    public c_2<A, B, C, D> b(com.bumptech.glide.load.b.b_2 option) {
        return this;
    }

    public c_2<A, B, C, D> b(int width, int height) {
        return this;
    }

    /** Loads the current frame into the target. */
    public void a(com.bumptech.glide.f.b.g<? super Bitmap> target) {
        target.a(frameDecoder.a(gifDecoder), null);
    }
}
