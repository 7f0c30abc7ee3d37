package com.fenletro.sdk.api.impl;

import reactive.ResultObserver;
import reactive.android.scheduler.MainScheduler;
import reactive.function.Mapper;
import reactive.scheduler.IoScheduler;

import com.fenletro.sdk.api.InitApi;
import com.fenletro.sdk.bean.request.RequestInit;
import com.fenletro.sdk.model.IInitModel;
import com.fenletro.sdk.net.ApiClient;

import java.util.Map;

public class InitApiImpl extends BaseRequester implements InitApi {
    /**
     * 进行初始化
     */
    @Override
    public <T> void init(RequestInit requestInit, ResultObserver<T> observer) {
        Map params = toMap(requestInit);
        // Builds the chain itself instead of calling executeWithTransform, so no retryInit runs
        // during initialisation. The observer still runs on the main scheduler.
        getModel(IInitModel.class, ApiClient.ApiServer.WEB).sendInitRequest(params)
                .subscribeOn(IoScheduler.get())
                .map(new Mapper() {
                    @Override
                    public Object call(Object responseInit) {
                        return responseInit;
                    }
                })
                .observeOn(MainScheduler.get()).subscribe(observer);
    }
}
