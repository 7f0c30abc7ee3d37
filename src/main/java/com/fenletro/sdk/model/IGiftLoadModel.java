/*
 * Declares three Retrofit POSTs for gifts with no request body: the game list takes a map of URL
 * query parameters, the gift types take a single gameId query value, and a code request takes a
 * single giftId.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseGift;
import com.fenletro.sdk.bean.response.ResponseGiftReceive;
import com.fenletro.sdk.bean.response.ResponseGiftType;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IGiftLoadModel {
    @POST("gift/games")
    Observable<ResponseGift> sendLoadGiftRequest(@QueryMap Map<String, Object> map);

    @POST("gift/gifts")
    Observable<ResponseGiftType> sendGiftTypeRequest(@Query("gameId") String gameId);

    @POST("gift/code")
    Observable<ResponseGiftReceive> sendGiftReceiveRequest(@Query("giftId") String giftId);
}
