/*
 * Declares Retrofit POSTs for binding a mobile and for its verification code; both put the map
 * entries into the URL query string, not a request body.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseBindPhone;
import com.fenletro.sdk.bean.response.ResponseBindSMS;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IBindPhoneModel {
    @POST("user/bindMobile")
    Observable<ResponseBindPhone> sendBindPhone(@QueryMap Map<String, Object> map);

    @POST("user/bindMobile/verifyCode")
    Observable<ResponseBindSMS>  sendBindSMS(@QueryMap Map<String,Object> map);
}
