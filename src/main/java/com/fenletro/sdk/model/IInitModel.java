/*
 * Posts the map to system/init as form-encoded fields and parses the reply into ResponseInit with
 * its switches and modes.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseInit;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 初始化接口
 */
public interface IInitModel {
    @FormUrlEncoded
    @POST("system/init")
    Observable<ResponseInit> sendInitRequest(@FieldMap Map<String, Object> map);
}
