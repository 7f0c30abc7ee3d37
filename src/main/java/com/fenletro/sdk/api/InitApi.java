package com.fenletro.sdk.api;

import reactive.ResultObserver;

import com.fenletro.sdk.bean.request.RequestInit;

/**
 * Initialisation takes a plain ResultObserver, unlike the LwObserver taken by the other APIs.
 */
public interface InitApi {
    /**
     * 进行初始化
     */
    <T> void init(RequestInit requestLogin, ResultObserver<T> observer);
}
