/*
 * Sends the initialisation request. The RequestInit bean becomes a map that IInitModel sends to
 * the WEB server, and the reply passes through an identity map before reaching the observer on the
 * main thread.
 */
package com.fenletro.sdk.api.impl;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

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
    public <T> void init(RequestInit requestInit, Observer<T> observer) {
        Map params = toMap(requestInit);
        // Subscribes here directly instead of through executeWithTransform, so LwService.retryInit
        // is not called for this request.
        getModel(IInitModel.class, ApiClient.ApiServer.WEB).sendInitRequest(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object responseInit) {
                        return responseInit;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
