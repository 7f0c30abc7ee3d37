/*
 * Declares news loading; NewsApiImpl queries the COMMON server through IGameNewsModel.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestNews;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface NewsApi {
    /**
     * 加载最新咨询
     */
    void loadNews(RequestNews news, LwObserver observer);
}
