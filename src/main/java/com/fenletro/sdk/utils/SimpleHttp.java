/*
 * Runs a single HTTP GET on its own daemon thread and hands the body, read as UTF-8, back to a
 * SimpleCallBack on the main thread. get does the blocking request and throws for any non-2xx
 * status, so bad statuses and I/O failures reach the same onError path. When no callback is given,
 * post drops every result.
 */
package com.fenletro.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenletro.sdk.ui.callback.SimpleCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET on a worker thread, outside Retrofit (used for the statistics URLs).
 */
public class SimpleHttp {

    /**
     * Used for both the connect and the read timeout, so a stalled server fails after 15 seconds
     * at either stage.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * GETs url on a new thread. callBack may be null; otherwise it hears, on the main thread,
     * onSuccess(body) and then onCompleted() for a 2xx reply, or onError(e) for any other status
     * or an I/O failure.
     */
    public static void httpGet(final String url, final SimpleCallBack callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get(url);
                    // These runnables call callBack without a null check; post only schedules them
                    // when callBack is non-null.
                    post(callBack, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                            callBack.onCompleted();
                        }
                    });
                } catch (final Exception e) {
                    post(callBack, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(e);
                        }
                    });
                }
            }
        }, "SimpleHttp");
        // A daemon thread does not keep the process from exiting while a request hangs.
        thread.setDaemon(true);
        thread.start();
    }

    private static void post(SimpleCallBack callBack, Runnable runnable) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 ends here, before the body is read; for example, 404
            // reaches onError as "HTTP 404 for " followed by the url.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // disconnect runs after the stream is closed, and also when the status check throws.
            connection.disconnect();
        }
    }
}
