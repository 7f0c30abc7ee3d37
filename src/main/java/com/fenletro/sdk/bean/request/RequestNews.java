package com.fenletro.sdk.bean.request;

/**
 * One page of a game's news. The game id is sent as "gId".
 */
public class RequestNews {

    private String gId;

    private String start;

    private String size;

    public void setgId(String gId) {
        this.gId = gId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
