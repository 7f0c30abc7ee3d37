/*
 * Declares three gift calls whose observers are typed by the expected response class; GiftApiImpl
 * sends all three to the COMMON server.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestGiftReceive;
import com.fenletro.sdk.bean.request.RequestLoadGift;
import com.fenletro.sdk.bean.request.RequestLoadGiftType;
import com.fenletro.sdk.bean.response.ResponseGift;
import com.fenletro.sdk.bean.response.ResponseGiftReceive;
import com.fenletro.sdk.bean.response.ResponseGiftType;
import com.fenletro.sdk.ui.callback.LwObserver;

/**
 * The observer type parameters name the expected response beans; GiftApiImpl passes these
 * observers on to executeParent, which takes a raw LwObserver.
 */
public interface GiftApi {
    /**
     * 查询礼包请求
     * @param requestLoadGift
     * @param observer
     */
    void loadGift(RequestLoadGift requestLoadGift, LwObserver<ResponseGift> observer);

    /**
     * 查询礼包类型请求
     * @param requestLoadGiftType
     * @param observer
     */
    void loadGiftType(RequestLoadGiftType requestLoadGiftType, LwObserver<ResponseGiftType> observer);

    /**
     * 领取礼包的请求
     * @param requestGiftReceive
     * @param observer
     */
    void receiveGift(RequestGiftReceive requestGiftReceive, LwObserver<ResponseGiftReceive> observer);
}
