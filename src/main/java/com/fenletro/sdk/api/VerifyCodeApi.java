/*
 * Declares SMS-code and password-change calls over a request type V, which VerifyCodeApiImpl
 * bounds to BaseRequest.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.ui.callback.LwObserver;

public interface VerifyCodeApi<V> {
    /**
     * 进行 短信验证码发送
     */
    void obtainSms(V requestObtainSMS, LwObserver observer);

    /**
     * 进行 修改密码
     */
    void modifyPassword(V requestModifyPWD, LwObserver observer);

}
