package com.fenletro.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class T extends Toast {

    private static Toast toast;

    public T(Context context) {
        super(context);
    }

    private static Toast getMake(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        return toast;
    }

    public static void t(final Context context, final String text) {
        if (isMainThread()) {
            getMake(context, text).show();
        }else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getMake(context, text).show();
                }
            });
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
