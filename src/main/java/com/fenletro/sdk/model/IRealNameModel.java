/*
 * Posts the map to user/bindIDCard as form-encoded fields for real-name binding; only a
 * BaseResponse status comes back.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IRealNameModel {
    @FormUrlEncoded
    @POST("user/bindIDCard")
    Observable<BaseResponse> realName(@FieldMap Map<String, Object> map);
}
