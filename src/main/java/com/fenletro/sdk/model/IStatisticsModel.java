package com.fenletro.sdk.model;

import network.ApiCall;

import com.fenletro.sdk.bean.response.BaseResponse;

import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IStatisticsModel {
    @POST
    ApiCall<BaseResponse> sendStatistics(@Url String url);
}
