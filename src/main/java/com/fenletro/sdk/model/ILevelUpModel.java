package com.fenletro.sdk.model;

import network.ApiCall;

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
    ApiCall<BaseResponse> sendLevelUpRequest(@FieldMap Map<String, Object> map);
}
