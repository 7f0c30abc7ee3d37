/*
 * Implements BindPhoneApi. Each request bean is turned into a parameter map with toMap and passed
 * to the matching IBindPhoneModel method on the WEB server. The resulting BaseResponse stream goes
 * to execute, which hands it unchanged to the observer on the main thread.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.api.BindPhoneApi;
import com.fenletro.sdk.bean.request.RequestBindSMS;
import com.fenletro.sdk.bean.request.RequestBindVerify;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.model.IBindPhoneModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class BindPhoneApiImpl extends BaseRequester implements BindPhoneApi {
    @Override
    public void bindSms(final RequestBindSMS requestSMS,LwObserver observer) {
        // A new service object is requested from getModel on every call; this class caches nothing
        // between calls.
        IBindPhoneModel bindPhoneModel = getModel(IBindPhoneModel.class, ApiClient.ApiServer.WEB);
        Map params = toMap(requestSMS);
        Observable<BaseResponse> observable = bindPhoneModel.sendBindSMS(params);
        execute(observable,observer);
    }

    @Override
    public void bindVerify(final RequestBindVerify requestVerify,LwObserver observer) {
        IBindPhoneModel bindPhoneModel = getModel(IBindPhoneModel.class, ApiClient.ApiServer.WEB);
        Map    params  = toMap(requestVerify);
        Observable<BaseResponse> observable = bindPhoneModel.sendBindPhone(params);

        execute(observable,observer);
    }
}
