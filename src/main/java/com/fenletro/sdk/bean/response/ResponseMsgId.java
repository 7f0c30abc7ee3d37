package com.fenletro.sdk.bean.response;

import java.util.List;

/**
 * Reply of game/message/sdk/ids: the ids of the user's messages.
 */
public class ResponseMsgId extends BaseResponseParent {

    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
