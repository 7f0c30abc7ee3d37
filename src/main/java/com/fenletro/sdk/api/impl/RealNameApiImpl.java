/*
 * Sends a real-name verification request. The RequestRealName bean is flattened to a map and sent
 * through IRealNameModel on the WEB server. The BaseResponse then passes through execute to the
 * observer on the main thread.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.api.RealNameApi;
import com.fenletro.sdk.bean.request.RequestRealName;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.model.IRealNameModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class RealNameApiImpl extends BaseRequester implements RealNameApi {
    @Override
    public void realName(RequestRealName requestRealName, LwObserver observer) {
        IRealNameModel iRealNameModel = getModel(IRealNameModel.class, ApiClient.ApiServer.WEB);
        Map params = toMap(requestRealName);
        Observable<BaseResponse> observable = iRealNameModel.realName(params);
        execute(observable,observer);
    }
}
