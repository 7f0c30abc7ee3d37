package com.fenletro.sdk.utils.javascript;

import android.content.Context;

/**
 * Base of the objects WebActivity adds to its WebView as JavaScript interfaces (pay, news). It
 * holds the Context they are built with until close().
 */
public abstract class BaseJavaScriptInterface {

    protected Context context;

    public BaseJavaScriptInterface(Context context) {
        this.context = context;
    }

    /** Lets the Context go; WebActivity calls it in onDestroy. */
    public void close() {
        context = null;
    }
}
