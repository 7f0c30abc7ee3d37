package com.fenletro.sdk.bean.request;

/**
 * One page of the gift list: start is the page number, size the page length.
 */
public class RequestLoadGift {

    private String start;

    private String size;

    public void setStart(String start) {
        this.start = start;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
