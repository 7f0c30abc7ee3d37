/*
 * Posts the query map to orderQuery/individual as form-encoded fields and parses the reply into
 * ResponseOrder.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseOrder;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IOrderModel {

    @FormUrlEncoded
    @POST("orderQuery/individual")
    Observable<ResponseOrder> orderQuery(@FieldMap Map<String, Object> map);

}
