/*
 * Declares one Retrofit POST reporting role creation; the map goes out as form-encoded fields, and
 * a BaseResponse comes back.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 创建角色信息请求
 */
public interface ICreateRoleModel {
    @FormUrlEncoded
    @POST("role/create")
    Observable<BaseResponse> sendCreateRoleRequest(@FieldMap Map<String, Object> map);
}
