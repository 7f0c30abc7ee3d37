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
    private final b a;
    private final com.bumptech.glide.b.a_2 b;
    private final Handler c;
    private boolean d = false;
    private boolean e = false;
    private boolean h;
    private a_2 g;
    private c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> f_3;

    f(b frameLoadedListener, com.bumptech.glide.b.a_2 gifDecoder, Handler handler, c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> requestBuilder) {
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper(), new c());
        }

        this.a = frameLoadedListener;
        this.b = gifDecoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    public f(Context context, b listener, com.bumptech.glide.b.a_2 gifDecoder, int width, int height) {
        this(listener, gifDecoder, null, a(context, gifDecoder, width, height, g_2.a(context).a()));
    }

    public void a(com.bumptech.glide.load.g<Bitmap> transformation) {
        if(transformation == null) {
            throw new NullPointerException("Transformation must not be null");
        } else {
            this.f_3 = this.f_3.b(new com.bumptech.glide.load.g[]{transformation});
        }
    }

    public void a() {
        if(!this.d) {
            this.d = true;
            this.h = false;
            this.e();
        }
    }

    public void b() {
        this.d = false;
    }

    public void c() {
        this.b();
        if(this.g != null) {
            g_2.a(this.g);
            this.g = null;
        }

        this.h = true;
    }

    public Bitmap d() {
        return this.g != null?this.g.a():null;
    }

    private void e() {
        if(this.d && !this.e) {
            this.e = true;
            this.b.a();
            long targetTime = SystemClock.uptimeMillis() + this.b.b();
            a_2 next = new a_2(this.c, this.b.d(), targetTime);
            this.f_3.b(new d()).a(next);
        }
    }

    void a(a_2 toRecycle) {
        if(this.h) {
            this.c.obtainMessage(2, toRecycle).sendToTarget();
        } else {
            a_2 previous = this.g;
            this.g = toRecycle;
            this.a.b(toRecycle.b);
            if(previous != null) {
                this.c.obtainMessage(2, previous).sendToTarget();
            }

            this.e = false;
            this.e();
        }

    }

    private static c_2<com.bumptech.glide.b.a_2, com.bumptech.glide.b.a_2, Bitmap, Bitmap> a(Context context, com.bumptech.glide.b.a_2 gifDecoder, int targetFrameWidth, int targetFrameHeight, com.bumptech.glide.load.b.a.c bitmapPool) {
        h bitmapDecoder = new h(bitmapPool);
        g gifFrameResourceDecoder = new g();
        b_2 sourceEncoder = com.bumptech.glide.load.resource.a_2.b();
        return g_2.b(context).a(gifFrameResourceDecoder, com.bumptech.glide.b.a_2.class).a(gifDecoder).a(Bitmap.class).b(sourceEncoder).b(bitmapDecoder).b(true).b(com.bumptech.glide.load.b.b_2.NONE).b(targetFrameWidth, targetFrameHeight);
    }

    static class d implements com.bumptech.glide.load.c_2 {
        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.a = uuid;
        }

        public boolean equals(Object o) {
            return o instanceof d?((d)o).a.equals(this.a):false;
        }

        public int hashCode() {
            return this.a.hashCode();
        }

        public void a(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    public interface b {
        void b(int index);
    }

    static class a_2 extends com.bumptech.glide.f.b.g<Bitmap> {
        private final Handler a;
        private final int b;
        private final long c;
        private Bitmap d;

        public a_2(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return this.d;
        }

        public void a(Bitmap resource, com.bumptech.glide.f.a.c<? super Bitmap> glideAnimation) {
            this.d = resource;
            Message msg = this.a.obtainMessage(1, this);
            this.a.sendMessageAtTime(msg, this.c);
        }
    }

    // what == 1: a frame is ready; what == 2: the frame is cleared.
    private class c implements Handler.Callback {
        private c() {
        }

        public boolean handleMessage(Message msg) {
            boolean handled = false;
            if(msg.what == 1) {
                a_2 target = (a_2)msg.obj;
                f.this.a(target);
                handled = true;
            } else if(msg.what == 2) {
                a_2 obj = (a_2)msg.obj;
                g_2.a(obj);
            }

            return handled;
        }
    }
}
