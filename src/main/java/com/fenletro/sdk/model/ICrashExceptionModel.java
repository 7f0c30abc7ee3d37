/*
 * Declares one Retrofit POST that uploads an error log, sending the map as form-encoded body
 * fields and parsing the reply as BaseResponse.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICrashExceptionModel {
    @FormUrlEncoded
    @POST("system/log")
    Observable<BaseResponse> sendErrorLog(@FieldMap Map<String, Object> map);
}
