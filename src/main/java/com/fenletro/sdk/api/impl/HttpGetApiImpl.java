package com.fenletro.sdk.api.impl;

import rx.Observer;

import com.fenletro.sdk.api.HttpGetApi;
import com.fenletro.sdk.ui.callback.SimpleCallBack;
import com.fenletro.sdk.utils.SimpleHttp;

public class HttpGetApiImpl extends BaseRequester implements HttpGetApi {
    /**
     * 根据 URI 进行 get 请求
     *
     * @param uri
     * @param observer
     */
    @Override
    public <T> void httpGet(final String uri, final Observer<T> observer) {
        // Goes straight to SimpleHttp, skipping retryInit and the scheduler chain of
        // BaseRequester.
        SimpleHttp.httpGet(uri, new SimpleCallBack() {
            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onSuccess(String result) {
                // the body is no response bean: the observer hears that the GET succeeded
                observer.onNext(null);
            }

            @Override
            public void onCompleted() {
                observer.onCompleted();
            }
        });
    }
}
