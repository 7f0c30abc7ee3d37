/*
 * Loads the latest news. The RequestNews bean becomes a parameter map for IGameNewsModel on the
 * COMMON server, and the ResponseNews stream runs through executeWithTransform.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;
import rx.functions.Func1;

import com.fenletro.sdk.api.NewsApi;
import com.fenletro.sdk.bean.request.RequestNews;
import com.fenletro.sdk.bean.response.ResponseNews;
import com.fenletro.sdk.model.IGameNewsModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class NewsApiImpl extends BaseRequester implements NewsApi {
    /**
     * 加载最新咨询
     */
    @Override
    public void loadNews(final RequestNews requestNews, LwObserver  observer) {
        Map params = toMap(requestNews);
        Observable<ResponseNews> observable = getModel(IGameNewsModel.class, ApiClient.ApiServer.COMMON).loadNews(params);
        executeWithTransform(observable, observer, new Func1<ResponseNews, ResponseNews>() {
            @Override
            public ResponseNews call(ResponseNews responseNews) {
                return transform(responseNews);
            }
            // Identity transform: news items reach the observer unchanged, on the main thread,
            // after retryInit has been called.
            public ResponseNews transform(ResponseNews responseNews) {
                return responseNews;
            }
        });

    }
}
