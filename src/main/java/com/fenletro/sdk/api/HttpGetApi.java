package com.fenletro.sdk.api;

import rx.Observer;

/**
 * Plain GET by URL, outside the server services used by the other APIs.
 */
public interface HttpGetApi {
    /**
     * 根据 URI 进行 get 请求
     *
     * @param url      链接
     * @param <T>      范型
     * @param observer 观察者
     */
    <T> void httpGet(String url, Observer<T> observer);
}
