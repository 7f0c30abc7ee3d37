package com.fenletro.sdk.model;

import network.ApiCall;

import com.fenletro.sdk.bean.response.ResponseBindPhone;
import com.fenletro.sdk.bean.response.ResponseBindSMS;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IBindPhoneModel {
    @POST("user/bindMobile")
    ApiCall<ResponseBindPhone> sendBindPhone(@QueryMap Map<String, Object> map);

    @POST("user/bindMobile/verifyCode")
    ApiCall<ResponseBindSMS>  sendBindSMS(@QueryMap Map<String,Object> map);
}
