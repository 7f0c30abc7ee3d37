// Stand-in for the obfuscated Glide class g_2, written from its callers: SplashActivity and the
// GIF frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.b.a_2;
import com.bumptech.glide.load.resource.c.g;

/**
 * Entry points: {@code a(context).a(resId).a(fade).a(millis).a(imageView)} shows a drawable,
 * {@code a(context).a()} gives the bitmap pool, {@code b(context)} starts a GIF frame request and
 * {@code a(target)} clears a target.
 */
public class g_2 {

    private static final com.bumptech.glide.load.b.a.c POOL = new com.bumptech.glide.load.b.a.c();

    private g_2() {
    }

    public static g_2 a(Context context) {
        return new g_2();
    }

    /** The bitmap pool. */
    public com.bumptech.glide.load.b.a.c a() {
        return POOL;
    }

    /** Starts a request that shows the drawable resId. */
    public DrawableRequest a(Integer resId) {
        return new DrawableRequest(resId);
    }

    /**
     * Clears a target. The stand-in's loads end at once and the frames stay the GIF decoder's, so
     * there is no load to cancel and no Bitmap to give back: the caller just drops the target.
     */
    public static void a(com.bumptech.glide.f.b.g<?> target) {
    }

    /** Starts a GIF frame request (see {@link c_2}). */
    public static FrameRequest b(Context context) {
        return new FrameRequest();
    }

    /** Shows a drawable in an ImageView, fading it in when asked. */
    public static class DrawableRequest {
        private final int resId;
        private boolean fade;
        private int duration;

        DrawableRequest(int resId) {
            this.resId = resId;
        }

        /** Whether the picture fades in. */
        public DrawableRequest a(boolean fade) {
            this.fade = fade;
            return this;
        }

        /** Fade-in time in milliseconds. */
        public DrawableRequest a(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Shows the drawable. The fade animates the view's alpha property, so it does not replace
         * an Animation the caller runs on the same view (SplashActivity waits for its end).
         */
        public void a(ImageView view) {
            view.setImageResource(resId);
            if (fade) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(duration);
            }
        }
    }

    /** First steps of a GIF frame request: the model loader, the GIF decoder, the result class. */
    public static class FrameRequest {
        private a_2 gifDecoder;

        FrameRequest() {
        }

        public FrameRequest a(g modelLoader, Class<a_2> dataClass) {
            return this;
        }

        public FrameRequest a(a_2 gifDecoder) {
            this.gifDecoder = gifDecoder;
            return this;
        }

        public c_2<a_2, a_2, Bitmap, Bitmap> a(Class<Bitmap> resultClass) {
            return new c_2<>(gifDecoder);
        }
    }
}
