/*
 * Declares login; LoginApiImpl sends it to the WEB server through ILoginModel.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestLogin;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface LoginApi {
    /**
     * 进行登录
     */
    void login(RequestLogin requestLogin, LwObserver observer);
}
