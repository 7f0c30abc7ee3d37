/*
 * Two Retrofit POSTs: login sends the map as form fields and yields ResponseLogin, while
 * sendLoginOutRequest posts role/logout with no parameters and is declared to yield a String.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseLogin;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录接口
 */
public interface ILoginModel {
    @FormUrlEncoded
    @POST("user/login")
    Observable<ResponseLogin> sendLoginRequest(@FieldMap Map<String, Object> map);

    @POST("role/logout")
    Observable<String> sendLoginOutRequest();
}
