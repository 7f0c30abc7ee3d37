/*
 * Sends SMS-code and change-password requests to the WEB server. Each method turns its request
 * into a map with toMap and calls sendObtainSMSRequest or sendModifyPWDRequest. The BaseResponse
 * stream then goes to execute.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.api.VerifyCodeApi;
import com.fenletro.sdk.bean.request.BaseRequest;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.model.IModifyPWDModel;
import com.fenletro.sdk.model.IObtainSMSModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

/**
 * V is bound to BaseRequest, so any request subclass can be sent; Gson serializes the runtime
 * class, including the subclass's fields.
 */
public class VerifyCodeApiImpl<V extends BaseRequest> extends BaseRequester implements VerifyCodeApi<V> {
    @Override
    public void obtainSms(V requestSMS,LwObserver observer) {
        IObtainSMSModel iObtainSMSModel = getModel(IObtainSMSModel.class, ApiClient.ApiServer.WEB);
        Map params = toMap(requestSMS);
        Observable<BaseResponse> observable = iObtainSMSModel.sendObtainSMSRequest(params);
        execute(observable,observer);
    }

    @Override
    public void modifyPassword(V requestModifyPWD,LwObserver observer) {
        IModifyPWDModel iModifyPWDModel = getModel(IModifyPWDModel.class, ApiClient.ApiServer.WEB);
        Map params = toMap(requestModifyPWD);
        Observable<BaseResponse> observable = iModifyPWDModel.sendModifyPWDRequest(params);
        execute(observable,observer);
    }
}
