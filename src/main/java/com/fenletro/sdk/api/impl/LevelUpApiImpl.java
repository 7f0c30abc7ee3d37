/*
 * Sends a level-up request. The RequestCommon bean is flattened to a map and sent through
 * ILevelUpModel on the WEB server. The BaseResponse then passes through execute to the observer on
 * the main thread.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.api.LevelUpApi;
import com.fenletro.sdk.bean.request.RequestCommon;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.model.ILevelUpModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class LevelUpApiImpl extends BaseRequester implements LevelUpApi {
    @Override
    public void levelUp(RequestCommon requestCommon, LwObserver observer) {
        Map params = toMap(requestCommon);

        Observable<BaseResponse> observable = getModel(ILevelUpModel.class, ApiClient.ApiServer.WEB).sendLevelUpRequest(params);
        execute(observable,observer);
    }
}
