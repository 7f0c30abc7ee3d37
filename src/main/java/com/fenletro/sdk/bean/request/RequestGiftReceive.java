package com.fenletro.sdk.bean.request;

/**
 * Gift claim: only the gift (type) id, sent as the giftId query parameter.
 */
public class RequestGiftReceive {

    private String giftId;

    public RequestGiftReceive(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }
}
