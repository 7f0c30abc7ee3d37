/*
 * Adds nothing to its base class beyond passing the context to its constructor.
 */
package com.fenletro.sdk.utils.javascript;

import android.content.Context;

/**
 * 热点接口
 */
public class NewsJavaScriptInterface extends BaseJavaScriptInterface {


    public NewsJavaScriptInterface(Context c) {
        super(c);
    }
}
