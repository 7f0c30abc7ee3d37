/*
 * Sends an enter-game request. The RequestCommon bean is flattened to a map and sent through
 * IInGameModel on the WEB server. The BaseResponse then passes through execute to the observer on
 * the main thread.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.api.InGameApi;
import com.fenletro.sdk.bean.request.RequestCommon;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.model.IInGameModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class InGameApiImpl extends BaseRequester implements InGameApi {
    @Override
    public void inGame(RequestCommon requestCommon, LwObserver observer) {
        Map params = toMap(requestCommon);

        Observable<BaseResponse> observable = getModel(IInGameModel.class, ApiClient.ApiServer.WEB).sendInGameRequest(params);
        execute(observable,observer);
    }
}
