/*
 * Registers an account through IRegisterModel on the WEB server. The RequestRegister bean is
 * mapped to parameters, and the ResponseRegister stream goes through executeWithTransform. Its
 * mapper copies a value from the request onto the response before the observer sees it.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;
import rx.functions.Func1;

import com.fenletro.sdk.api.RegisterApi;
import com.fenletro.sdk.bean.request.RequestRegister;
import com.fenletro.sdk.bean.response.ResponseRegister;
import com.fenletro.sdk.model.IRegisterModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class RegisterApiImpl extends BaseRequester implements RegisterApi {
    @Override
    public void register(final RequestRegister requestRegister, LwObserver observer) {
        Map params = toMap(requestRegister);
        IRegisterModel iRegisterModel = getModel(IRegisterModel.class, ApiClient.ApiServer.WEB);
        Observable<ResponseRegister> observable = iRegisterModel.sendRegisterRequest(params);
        /** 传递 expressPwd*/
        executeWithTransform(observable, observer, new Func1<ResponseRegister, ResponseRegister>() {
            @Override
            public ResponseRegister call(ResponseRegister responseRegister) {
                return  transform(responseRegister);
            }

            public ResponseRegister transform(ResponseRegister response)
            {
                // Runs on the upstream thread after the reply arrives, reading getNewPassword from
                // the captured final request. A null response would throw here and reach the
                // observer's onError.
                response.setExpressPwd(requestRegister.getNewPassword());
                return  response;
            }
        });
    }
}
