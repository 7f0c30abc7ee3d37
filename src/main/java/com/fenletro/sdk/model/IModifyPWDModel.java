/*
 * Posts the password-change map to user/rePwd as form-encoded fields and parses the reply into
 * ResponseModifyPWD.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseModifyPWD;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IModifyPWDModel {
    @FormUrlEncoded
    @POST("user/rePwd")
    Observable<ResponseModifyPWD> sendModifyPWDRequest(@FieldMap Map<String,Object> map);
}
