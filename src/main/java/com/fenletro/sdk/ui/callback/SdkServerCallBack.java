/*
 * Handles a server response that must carry a valid token: only a response that is successful and
 * passes judgeToken reaches onSuccess. A failed response calls onFail with the server's message. A
 * token mismatch, or an encoding error during the check, goes through onError and reaches onFail
 * via errorOutput.
 */
package com.fenletro.sdk.ui.callback;

import android.util.Log;

import com.fenletro.sdk.bean.response.BaseResponse;

import java.io.UnsupportedEncodingException;

public abstract class SdkServerCallBack<T extends BaseResponse> extends
        LwObserver<T> {

    protected abstract void onFail(final String errorMessage);

    protected abstract void onSuccess(final T t);

    @Override
    public final void execute(T t) {
        if (t == null) {
            Log.v("LeWan", "t==null");
            // A null response is treated as an error here, so it is reported to LwService and its
            // text passes through ErrorMessageUtil before onFail.
            onError(new Throwable("服务器异常,请稍后重试"));
            return;
        }
        final boolean success = t.getSuccess();
        if (!success) {
            onFail(t.getMessage());
            Log.v("LeWan", "success==false");
            return;
        }
        boolean judgeToken = false;
        try {
            judgeToken = t.judgeToken(t.getToken());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (judgeToken) {
            Log.v("LeWan", "success==true");
            onSuccess(t);
        } else {
            Log.v("LeWan", "ServerToken equals ClientToken false");
            onError(new Throwable("ServerToken equals ClientToken false"));
        }
    }

    @Override
    protected final void errorOutput(String message) {
        onFail(message);
    }
}
