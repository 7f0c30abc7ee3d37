package com.fenletro.sdk.model;

import network.ApiCall;

import com.fenletro.sdk.bean.response.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICrashExceptionModel {
    @FormUrlEncoded
    @POST("system/log")
    ApiCall<BaseResponse> sendErrorLog(@FieldMap Map<String, Object> map);
}
