/*
 * Shows short toasts from any thread through one shared Toast, built once with the application
 * Context and afterwards only given new text.
 */
package com.fenletro.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil extends Toast {

    /**
     * Reused so that a new text replaces the one showing instead of queuing another toast; show
     * touches it only on the main thread.
     */
    private static Toast toast;

    public ToastUtil(Context context) {
        super(context);
    }

    private static Toast getToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        return toast;
    }

    public static void show(final Context context, final String text) {
        if (isMainThread()) {
            getToast(context, text).show();
        }else {
            // Off the main thread, the show is posted to the main looper, where the toast is
            // created or updated.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getToast(context, text).show();
                }
            });
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
