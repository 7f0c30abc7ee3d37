/*
 * Declares three Retrofit POSTs for game messages: loadMsg sends a map as form fields, loadMsgId
 * passes gameId and userId as URL query values, and loadMsgDetail passes one msgId. Only loadMsg
 * has a request body.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseMsg;
import com.fenletro.sdk.bean.response.ResponseMsgDetail;
import com.fenletro.sdk.bean.response.ResponseMsgId;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IMsgModel {

    @FormUrlEncoded
    @POST("game/message")
    Observable<ResponseMsg> loadMsg(@FieldMap Map<String, Object> map);

    @POST("game/message/sdk/ids")
    Observable<ResponseMsgId> loadMsgId(@Query("gameId") String gameId, @Query("userId") String userId);

    @POST("game/message/info")
    Observable<ResponseMsgDetail> loadMsgDetail(@Query("msgId") String msgId);
}
