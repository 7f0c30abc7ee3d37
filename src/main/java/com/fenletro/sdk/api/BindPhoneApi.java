/*
 * Declares the two phone-binding calls; BindPhoneApiImpl sends both to the WEB server and reports
 * each reply through the observer.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestBindSMS;
import com.fenletro.sdk.bean.request.RequestBindVerify;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface BindPhoneApi {
    /**
     * 进行 短信验证码发送
     */
    <T> void bindSms(RequestBindSMS requestSMS, LwObserver observer);

    /**
     * 进行手机号绑定
     */
    <T> void bindVerify(RequestBindVerify requestVerify, LwObserver observer);
}
