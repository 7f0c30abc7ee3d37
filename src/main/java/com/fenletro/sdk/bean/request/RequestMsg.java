package com.fenletro.sdk.bean.request;

/**
 * One page of a user's game messages: start is the page number, size the page length.
 */
public class RequestMsg {

    private String gameId;

    private String userId;

    private String start;

    private String size;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
