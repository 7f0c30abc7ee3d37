/*
 * Optional callbacks for error, string result and completion, all empty by default.
 */
package com.fenletro.sdk.ui.callback;

public abstract class SimpleCallBack {
    public void onError(Throwable e) {
    }

    public void onSuccess(String result) {
    }

    public void onCompleted() {
    }
}
