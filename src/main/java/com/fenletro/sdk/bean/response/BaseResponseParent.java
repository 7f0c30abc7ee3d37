package com.fenletro.sdk.bean.response;

/**
 * 返回数据基类: whether the call succeeded, the server's message, and the statistics URLs to
 * report (LwObserver passes them to LwService.statistics).
 */
public class BaseResponseParent {

    private boolean success;

    private String message;

    private String statistics;

    public BaseResponseParent() {
    }

    public BaseResponseParent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getStatistics() {
        return statistics;
    }
}
