/*
 * Posts the map to role/levelUp as form-encoded fields through Retrofit and reads back a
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
 * 角色升级请求
 */
public interface ILevelUpModel {
    @FormUrlEncoded
    @POST("role/levelUp")
    Observable<BaseResponse> sendLevelUpRequest(@FieldMap Map<String, Object> map);
}
