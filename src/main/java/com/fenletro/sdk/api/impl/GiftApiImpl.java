/*
 * Implements GiftApi against the COMMON server through IGiftLoadModel. Each method feeds its
 * stream to executeParent, which delivers BaseResponseParent items unchanged on the main thread.
 * Only loadGift sends the whole bean as a map; loadGiftType passes just the game id and
 * receiveGift just the gift id.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.api.GiftApi;
import com.fenletro.sdk.bean.request.RequestGiftReceive;
import com.fenletro.sdk.bean.request.RequestLoadGift;
import com.fenletro.sdk.bean.request.RequestLoadGiftType;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.bean.response.ResponseGift;
import com.fenletro.sdk.bean.response.ResponseGiftReceive;
import com.fenletro.sdk.bean.response.ResponseGiftType;
import com.fenletro.sdk.model.IGiftLoadModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class GiftApiImpl extends BaseRequester implements GiftApi {
    @Override
    public void loadGift(RequestLoadGift requestLoadGift, LwObserver<ResponseGift> observer) {
        Map params = toMap(requestLoadGift);
        Observable<BaseResponseParent> observable = getModel(IGiftLoadModel.class, ApiClient.ApiServer.COMMON).sendLoadGiftRequest(params);
        executeParent(observable, observer);
    }

    @Override
    public void loadGiftType(RequestLoadGiftType requestLoadGiftType, LwObserver<ResponseGiftType> observer) {
        // The raw Observable cast lets the model's result be held as
        // Observable<BaseResponseParent> without a compile-time check of its element type. A null
        // request throws NullPointerException here, before any subscription.
        Observable<BaseResponseParent> observable = (Observable) getModel(IGiftLoadModel.class, ApiClient.ApiServer.COMMON).sendGiftTypeRequest(requestLoadGiftType.getGameId());
        executeParent(observable,observer);
    }

    @Override
    public void receiveGift(RequestGiftReceive requestGiftReceive, LwObserver<ResponseGiftReceive> observer) {
        Observable<BaseResponseParent>  observable= (Observable) getModel(IGiftLoadModel.class, ApiClient.ApiServer.COMMON).sendGiftReceiveRequest(requestGiftReceive.getGiftId());
        executeParent(observable,observer);
    }
}
