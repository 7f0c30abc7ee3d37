/*
 * Handles a server response whose only check is its success flag. A successful response goes to
 * onSuccess, while a null response or a failed one goes to onFail with a fixed message or the
 * server's message. Errors that LwObserver routes through errorOutput also end at onFail.
 */
package com.fenletro.sdk.ui.callback;

import android.util.Log;

import com.fenletro.sdk.bean.response.BaseResponseParent;

public abstract class CommonCallBack<T extends BaseResponseParent>
        extends LwObserver<T> {
    @Override
    public final void execute(T t) {
        if (t == null) {
            Log.v("LeWan", "t==null");
            onFail("服务器异常,请稍后重试");
            return;
        }
        final boolean success = t.getSuccess();
        if (success) {
            Log.v("LeWan", "success==true");
            onSuccess(t);
        } else {
            Log.i("LeWan", t.getMessage() + "");
            onFail(t.getMessage());
        }

    }

    protected abstract void onFail(String errorMsg);

    protected abstract void onSuccess(T t);

    @Override
    protected final void errorOutput(String message) {
        onFail(message);
    }
}
