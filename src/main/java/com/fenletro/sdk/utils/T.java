package com.fenletro.sdk.utils;

import android.content.Context;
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

    public static void t(Context context, String text) {
        if (isMainThread()) {
            getMake(context, text).show();
        }else {
            Looper.prepare();
            getMake(context, text).show();
            Looper.loop();
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
