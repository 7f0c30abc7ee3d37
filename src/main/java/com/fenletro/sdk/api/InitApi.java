package com.fenletro.sdk.api;

import rx.Observer;

import com.fenletro.sdk.bean.request.RequestInit;

/**
 * Initialisation takes a plain Observer, unlike the LwObserver taken by the other APIs.
 */
public interface InitApi {
    /**
     * 进行初始化
     */
    <T> void init(RequestInit requestInit, Observer<T> observer);
}
