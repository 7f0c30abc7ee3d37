/*
 * Base Rx observer for SDK responses: subclasses supply execute for each response and errorOutput
 * for a readable failure message. onNext runs execute and then forwards any statistics string to
 * LwService. onError reports the error to LwService and turns it into a message for errorOutput.
 */
package com.fenletro.sdk.ui.callback;

import rx.Observer;

import android.util.Log;

import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.ui.service.ErrorMessageUtil;
import com.fenletro.sdk.ui.service.LwService;

public abstract class LwObserver<T extends BaseResponseParent>
        implements
        Observer<T> {

    @Override
    public void onCompleted() {
        if (completedCallback != null) {
            completedCallback.completed();
        }
    }

    private CompletedCallback completedCallback;

    public void setCompletedCallback(
            CompletedCallback completedCallback) {
        this.completedCallback = completedCallback;
    }

    @Override
    public final void onError(Throwable e) {
        Log.v("LeWan", e.getMessage() + "");
        LwService.getInstance().sendErrorService(
                e.getStackTrace()[0].toString(), e.getMessage());
        String errorMsg = ErrorMessageUtil.getErrorMessage(e);
        if (errorMsg != null) {
            errorOutput(errorMsg);
        } else {
            errorOutput("服务器出现了问题，请稍等...");
        }
        onCompleted();
    }

    @Override
    public final void onNext(T t) {
        if (t != null) {
            final boolean success = t.getSuccess();
            if (success) {
                String message = t.getMessage();
                Log.w("LeWan", message + "");
            }
        }
        // execute also runs for a null response, so each subclass handles null itself; statistics
        // are forwarded only after execute returns.
        execute(t);
        if (t != null) {
            String statistics = t.getStatistics();
            if (statistics != null) {
                LwService.getInstance().statistics(statistics);
            }
        }
    }

    protected abstract void errorOutput(String message);

    public abstract void execute(final T t);
}
