/*
 * Declares two Retrofit POSTs: loadNews sends the map as form fields and returns ResponseNews,
 * while loadNewsId sends no parameters and fetches the maximum news id.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.ResponseNews;
import com.fenletro.sdk.bean.response.ResponseNewsId;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IGameNewsModel {

    @FormUrlEncoded
    @POST("article/news")
    Observable<ResponseNews> loadNews(@FieldMap Map<String, Object> map);

    @POST("article/news/sdk/maxNewsId")
    Observable<ResponseNewsId> loadNewsId();
}
