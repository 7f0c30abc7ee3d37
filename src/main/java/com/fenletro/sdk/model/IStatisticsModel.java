/*
 * The target comes from the argument via @Url rather than a fixed path, and the POST carries no
 * body.
 */
package com.fenletro.sdk.model;

import rx.Observable;

import com.fenletro.sdk.bean.response.BaseResponse;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IStatisticsModel {
    @POST
    Observable<BaseResponse> sendStatistics(@Url String url);
}
