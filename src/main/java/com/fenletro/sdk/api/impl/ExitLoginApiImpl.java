/*
 * Sends an exit-login request. The RequestCommon bean is flattened to a map and sent through
 * IExitLoginModel on the WEB server. The BaseResponse then passes through execute to the observer
 * on the main thread.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.api.ExitLoginApi;
import com.fenletro.sdk.bean.request.RequestCommon;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.model.IExitLoginModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class ExitLoginApiImpl extends BaseRequester implements ExitLoginApi {
    @Override
    public void exitLogin(RequestCommon requestCommon, LwObserver observer) {
        Map params = toMap(requestCommon);
        Observable<BaseResponse> observable= getModel(IExitLoginModel.class, ApiClient.ApiServer.WEB).sendExitLoginRequest(params);
        execute(observable,observer);
    }
}
