/*
 * Carries a single mobile number on top of BaseRequest's fields. The five-argument constructor
 * also passes token, time, channelId and appId to BaseRequest in that order.
 */
package com.fenletro.sdk.bean.request;

public class RequestObtainSMS extends BaseRequest {

    private String mobile;


    public RequestObtainSMS(String token, String time, String channelId, String appId, String mobile)
    {
        super(token, time, channelId, appId);
        this.mobile = mobile;
    }

    public RequestObtainSMS(String mobile) {
        super();
        this.mobile = mobile;
    }

    public RequestObtainSMS()
    {
        super();
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

}
