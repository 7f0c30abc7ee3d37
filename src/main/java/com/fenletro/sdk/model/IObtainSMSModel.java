/*
 * Posts the map to user/rePwd/verifyCode as form fields to ask for the reset SMS, and parses
 * ResponseObtainSMS with its status id.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseObtainSMS;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IObtainSMSModel {

    @FormUrlEncoded
    @POST("user/rePwd/verifyCode")
    Observable<ResponseObtainSMS> sendObtainSMSRequest(@FieldMap Map<String,Object> map);
}
