/*
 * Handles a login response and, when it passes, fills the shared SdkSession and hands the response
 * to the login-success listener. A null or failed response goes straight to onLoginFailed. A
 * successful one must also pass judgeToken on its own token; otherwise it is routed through
 * onError, which reports it and ends in onLoginFailed via errorOutput. Completion goes to the
 * callback given to setCompleted.
 */
package com.fenletro.sdk.ui.callback;

import android.util.Log;

import com.fenletro.sdk.bean.response.ResponseLogin;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.listener.ILoginSuccessListener;

import java.io.UnsupportedEncodingException;

public abstract class LoginStateInfo<T extends ResponseLogin> extends
        LwObserver<T> {
    /**
     * Completion target for this class. Because onCompleted is overridden here, a callback given
     * to the inherited setCompletedCallback is never run.
     */
    private CompletedCallback callback;

    private ILoginSuccessListener loginSuccessListener;

    public ILoginSuccessListener getCallBack() {
        return loginSuccessListener;
    }

    public void setCallBack(ILoginSuccessListener listener) {
        this.loginSuccessListener = listener;
    }

    public abstract void onLoginSuccess(String message);

    public abstract void onLoginFailed(String message);

    public abstract void onLoginCancel();

    public void setCompleted(CompletedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.completed();
        }
    }

    @Override
    public final void execute(T t) {
        if (t == null) {
            String errorMsg = "服务器异常,请稍后重试";// 提示"服务器异常"
            onLoginFailed(errorMsg);
            Log.v("LeWan", errorMsg);
            return;
        }

        final boolean success = t.getSuccess();
        if (!success) {
            String errorMsg = t.getMessage();
            onLoginFailed(errorMsg);
            Log.v("LeWan", "success=false");
            return;
        }
        // An encoding failure while checking the token leaves this false, so it is handled the
        // same way as a token mismatch.
        boolean judgeToken = false;
        try {
            judgeToken = t.judgeToken(t.getToken());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 如果相等就证明对方的token是我们生成的
        if (judgeToken) {
            Log.v("LeWan", "success=true");
            // Every session field is set before the listener is called, so listener code already
            // sees the new user data.
            final SdkSession sessionUser = SdkSession.getInstance();
            sessionUser.setPassport(t.getPassport());
            sessionUser.setPassword(t.getExpressPwd());
            sessionUser.setPasswordMd5(t.getPassword());
            sessionUser.setMobile(t.getMobile());
            // An empty phone number is stored as null.
            if (sessionUser.getMobile() != null
                    && "".equals(sessionUser.getMobile()))
                sessionUser.setMobile(null);
            sessionUser.setUserId((t.getUserId() + "").trim());
            // A real-name value of 1 means verified and any other number means not verified; a
            // non-numeric value throws NumberFormatException.
            boolean isRealName = 1 == Integer.parseInt((t
                    .getRealNameRegistration() + "").trim());
            sessionUser.setRealNameVerified(isRealName);
            // loginSuccessListener must be set before a successful response arrives.
            loginSuccessListener.loginSuccess(t);
        } else {
            Log.v("LeWan", "ServerToken equals ClientToken false");
            // onError logs and reports the failure, then calls onLoginFailed through errorOutput,
            // and finally onCompleted.
            onError(new Throwable("ServerToken equals ClientToken false"));
        }
    }

    @Override
    protected final void errorOutput(String message) {
        onLoginFailed(message);
    }
}
