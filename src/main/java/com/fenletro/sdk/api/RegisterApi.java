/*
 * Declares registration; RegisterApiImpl sends it to the WEB server through IRegisterModel.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestRegister;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface RegisterApi {
    /**
     * 进行注册
     */
    void register(RequestRegister requestRegister, LwObserver observer);
}
