// Stand-in for Glide's entry class, written from its one caller, GiftAdapter:
// Glide.with(context).load(url).a().c().into(imageView).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the picture at a URL into an ImageView: it is downloaded and decoded on a background
 * thread (HttpURLConnection + BitmapFactory) and shown on the main thread. A failed load leaves
 * the view as it is.
 */
public class Glide {

    private static final String TAG = "Glide";

    private String url;

    private Glide() {
    }

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    /** A display option of the caller's chain; the stand-in has none to set. */
    public Glide a() {
        return this;
    }

    /** A display option of the caller's chain; the stand-in has none to set. */
    public Glide c() {
        return this;
    }

    /** Starts the load on a worker thread; the picture is shown from the main thread. */
    public void into(final ImageView view) {
        final String url = this.url;
        if (url == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }, "glide-loader");
        loader.setDaemon(true);
        loader.start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Log.w(TAG, "image not loaded: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
