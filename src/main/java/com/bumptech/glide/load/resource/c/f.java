/*
 * Loads an animated image one frame at a time through a Glide request. a() starts a chain:
 * loadNextFrame requests one bitmap into a DelayTarget, the target posts itself to the handler at
 * the frame's due time, and onFrameReady makes it current, tells the listener, queues the previous
 * target as message 2 and requests the next frame. isLoadPending allows only one request in
 * flight. b() stops the chain after the pending frame; c() also drops the current frame and sends
 * later arrivals to message 2 instead of showing them.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b_2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

class f {
    /**
     * Told the index of each frame as it becomes current.
     */
    private final b frameLoadedListener;
    private final com.bumptech.glide.b.a_2 gifDecoder;
    private final Handler handler;
    private boolean isRunning = false;
    /**
     * True while a frame request is outstanding; it stops loadNextFrame from starting a second
     * one.
     */
    private boolean isLoadPending = false;
    /**
     * Set by c(); while true, arriving frames never become current.
     */
    private boolean isCleared;
    /**
     * Frame most recently made current; d() returns its bitmap.
     */
    private DelayTarget current;
    private c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder;

    f(b frameLoadedListener, com.bumptech.glide.b.a_2 gifDecoder, Handler handler, c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        // Without an injected handler, messages go to the main looper and are handled by
        // FrameLoaderCallback.
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
        }

        this.frameLoadedListener = frameLoadedListener;
        this.gifDecoder = gifDecoder;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }

    public f(Context context, b listener, com.bumptech.glide.b.a_2 gifDecoder, int width, int height) {
        this(listener, gifDecoder, null, getRequestBuilder(context, gifDecoder, width, height, g_2.a(context).a()));
    }

    public void a(com.bumptech.glide.load.g<Bitmap> transformation) {
        if(transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        } else {
            // Only frames requested after this call use the new transformation.
            this.requestBuilder = this.requestBuilder.b(new com.bumptech.glide.load.g[]{transformation});
        }
    }

    public void a() {
        // The isRunning guard keeps a repeated call from starting a second load chain; resetting
        // isCleared lets a restarted loader show frames again.
        if(!this.isRunning) {
            this.isRunning = true;
            this.isCleared = false;
            this.loadNextFrame();
        }
    }

    public void b() {
        // Only the flag changes: a request already in flight still arrives and becomes current,
        // and then the chain stops because loadNextFrame sees isRunning false.
        this.isRunning = false;
    }

    public void c() {
        this.b();
        if(this.current != null) {
            g_2.a(this.current);
            this.current = null;
        }

        this.isCleared = true;
    }

    public Bitmap d() {
        // Null before the first frame arrives and after c().
        return this.current != null?this.current.getResource():null;
    }

    private void loadNextFrame() {
        if(this.isRunning && !this.isLoadPending) {
            this.isLoadPending = true;
            this.gifDecoder.a();
            // Due time is uptime plus gifDecoder.b(): at uptime 5,000 with 80 returned, the frame
            // is posted for 5,080, and sendMessageAtTime uses the same uptime clock.
            long targetTime = SystemClock.uptimeMillis() + this.gifDecoder.b();
            DelayTarget next = new DelayTarget(this.handler, this.gifDecoder.d(), targetTime);
            // Each request carries a new FrameSignature, so no two requests share a signature.
            this.requestBuilder.b(new FrameSignature()).a(next);
        }
    }

    void onFrameReady(DelayTarget delayTarget) {
        if(this.isCleared) {
            // A frame that arrives after c() is never shown; it goes straight to message 2.
            this.handler.obtainMessage(2, delayTarget).sendToTarget();
        } else {
            DelayTarget previous = this.current;
            this.current = delayTarget;
            // The listener hears about the new frame before the previous one is queued on message
            // 2.
            this.frameLoadedListener.b(delayTarget.index);
            if(previous != null) {
                this.handler.obtainMessage(2, previous).sendToTarget();
            }

            // Clearing the pending flag before loadNextFrame is what lets the next request start.
            this.isLoadPending = false;
            this.loadNextFrame();
        }

    }

    /**
     * Assembles the per-frame request: the gif decoder itself is the model loaded through g,
     * bitmaps are decoded by h from the given pool, and output is sized to the target frame width
     * and height.
     */
    private static c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> getRequestBuilder(Context context, com.bumptech.glide.b.a_2 gifDecoder, int targetFrameWidth, int targetFrameHeight, com.bumptech.glide.load.b.a.c bitmapPool) {
        h bitmapDecoder = new h(bitmapPool);
        g modelLoader = new g();
        b_2 sourceEncoder = com.bumptech.glide.load.resource.a_2.b();
        return g_2.b(context).a(modelLoader, com.bumptech.glide.b.a_2.class).a(gifDecoder).a(Bitmap.class).b(sourceEncoder).b(bitmapDecoder).b(true).b(com.bumptech.glide.load.b.b_2.NONE).b(targetFrameWidth, targetFrameHeight);
    }

    /**
     * Equality and hash come only from the UUID, and the no-argument constructor draws a fresh
     * random one each time. Writing to a digest is unsupported and throws.
     */
    static class FrameSignature implements com.bumptech.glide.load.c_2 {
        private final UUID uuid;

        public FrameSignature() {
            this(UUID.randomUUID());
        }

        FrameSignature(UUID uuid) {
            this.uuid = uuid;
        }

        public boolean equals(Object o) {
            return o instanceof FrameSignature?((FrameSignature)o).uuid.equals(this.uuid):false;
        }

        public int hashCode() {
            return this.uuid.hashCode();
        }

        public void a(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    public interface b {
        void b(int index);
    }

    static class DelayTarget extends com.bumptech.glide.f.b.g<Bitmap> {
        private final Handler handler;
        private final int index;
        private final long targetTime;
        private Bitmap resource;

        public DelayTarget(Handler handler, int index, long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }

        public Bitmap getResource() {
            return this.resource;
        }

        /**
         * Keeps the decoded bitmap and posts this target as message 1 for targetTime, so a frame
         * that decoded early still waits until it is due.
         */
        public void a(Bitmap resource, com.bumptech.glide.f.a.c<? super Bitmap> glideAnimation) {
            this.resource = resource;
            Message msg = this.handler.obtainMessage(1, this);
            this.handler.sendMessageAtTime(msg, this.targetTime);
        }
    }

    // what == 1: a frame is ready; what == 2: the frame is cleared.
    private class FrameLoaderCallback implements Handler.Callback {
        private FrameLoaderCallback() {
        }

        /**
         * Only message 1 reports handled; message 2 returns false after passing the target to
         * g_2.a.
         */
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            if(msg.what == 1) {
                DelayTarget target = (DelayTarget)msg.obj;
                f.this.onFrameReady(target);
                handled = true;
            } else if(msg.what == 2) {
                DelayTarget target = (DelayTarget)msg.obj;
                g_2.a(target);
            }

            return handled;
        }
    }
}
