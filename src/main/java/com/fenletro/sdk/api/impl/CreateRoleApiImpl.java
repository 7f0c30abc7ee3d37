/*
 * Sends a create-role request. The RequestCommon bean is flattened to a map and sent through
 * ICreateRoleModel on the WEB server. The BaseResponse then passes through execute to the observer
 * on the main thread.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.api.CreateRoleApi;
import com.fenletro.sdk.bean.request.RequestCommon;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.model.ICreateRoleModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class CreateRoleApiImpl extends BaseRequester implements CreateRoleApi {
    @Override
    public void createRole(RequestCommon requestCommon,LwObserver observer) {
        Map params = toMap(requestCommon);
        Observable<BaseResponse>  observable= getModel(ICreateRoleModel.class, ApiClient.ApiServer.WEB).sendCreateRoleRequest(params);
        execute(observable,observer);
    }
}
