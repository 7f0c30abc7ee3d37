/*
 * Posts the map to role/login as form-encoded fields through Retrofit and reads back a
 * BaseResponse.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 角色进入游戏请求
 */
public interface IInGameModel {
    @FormUrlEncoded
    @POST("role/login")
    Observable<BaseResponse> sendInGameRequest(@FieldMap Map<String, Object> map);
}
