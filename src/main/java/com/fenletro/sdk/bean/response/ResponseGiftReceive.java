package com.fenletro.sdk.bean.response;

/**
 * Reply of gift/code: data is the gift code.
 */
public class ResponseGiftReceive extends BaseResponseParent {

    private String data;

    public String getData() {
        return data;
    }
}
