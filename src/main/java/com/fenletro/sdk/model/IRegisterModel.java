/*
 * Posts the registration map to user/register as form-encoded fields and parses the reply into
 * ResponseRegister.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseRegister;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 注册请求
 */
public interface IRegisterModel {

    @FormUrlEncoded
    @POST("user/register")
    Observable<ResponseRegister> sendRegisterRequest(@FieldMap Map<String, Object> map);
}
