/*
 * Posts the map to role/logout as form-encoded fields; ILoginModel posts to the same path with no
 * fields at all.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 退出登录请求
 */
public interface IExitLoginModel {
    @FormUrlEncoded
    @POST("role/logout")
    Observable<BaseResponse> sendExitLoginRequest(@FieldMap Map<String, Object> map);
}
