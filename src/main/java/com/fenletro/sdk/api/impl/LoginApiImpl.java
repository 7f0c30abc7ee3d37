/*
 * Logs in through ILoginModel on the WEB server. The RequestLogin bean is mapped to parameters,
 * and the ResponseLogin stream goes through executeWithTransform with a mapper that copies a value
 * from the request onto the response.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;
import rx.functions.Func1;

import com.fenletro.sdk.api.LoginApi;
import com.fenletro.sdk.bean.request.RequestLogin;
import com.fenletro.sdk.bean.response.ResponseLogin;
import com.fenletro.sdk.model.ILoginModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class LoginApiImpl extends BaseRequester implements LoginApi {
    @Override
    public void login(final RequestLogin requestLogin, LwObserver observer) {
        Map params = toMap(requestLogin);
        ILoginModel iLoginModel = getModel(ILoginModel.class, ApiClient.ApiServer.WEB);
        Observable<ResponseLogin> observable = iLoginModel.sendLoginRequest(params);
        /** 传递 expressPwd*/
        executeWithTransform(observable, observer, new Func1<ResponseLogin,ResponseLogin>(){
            @Override
            public ResponseLogin call(ResponseLogin responseLogin) {
                return transform(responseLogin);
            }

            public ResponseLogin transform(ResponseLogin response)
            {
                // Runs on the upstream thread after the reply arrives, reading the captured final
                // request; a null response would throw here and surface as onError.
                response.setExpressPwd(requestLogin.getNewPassword());
                return  response;
            }
        });
    }
}
