/*
 * Carries the five values of a bind SMS request, passport, bindType, ignoreMobile, mobile and
 * newMobile, on top of the fields BaseRequest holds. Each value is stored as given and read back
 * through plain getters and setters.
 */
package com.fenletro.sdk.bean.request;

public class RequestBindSMS extends BaseRequest {

    private String passport;

    private String bindType;

    private String ignoreMobile;

    private String mobile;

    private String newMobile;

    public RequestBindSMS()
    {
        super();
    }
    
    /**
     * Passes token, time, channelId and appId to BaseRequest in that order, then keeps the last
     * five arguments in the fields of the same names.
     */
    public RequestBindSMS(String token, String time, String channelId,
			String appId, String passport, String bindType,
			String ignoreMobile, String mobile, String newMobile) {
		super(token, time, channelId, appId);
		this.passport = passport;
		this.bindType = bindType;
		this.ignoreMobile = ignoreMobile;
		this.mobile = mobile;
		this.newMobile = newMobile;
	}

	/**
	 * Calls BaseRequest's no-argument constructor, so the common request values stay however that
	 * constructor leaves them and only the five bind values are set here.
	 */
	public RequestBindSMS(String passport,
			String bindType, String ignoreMobile, String mobile,
			String newMobile) {
		super();
		this.passport = passport;
		this.bindType = bindType;
		this.ignoreMobile = ignoreMobile;
		this.mobile = mobile;
		this.newMobile = newMobile;
	}

	public String getNewMobile() {
		return newMobile;
	}

	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getBindType() {
		return bindType;
	}

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public String getIgnoreMobile() {
		return ignoreMobile;
	}

	public void setIgnoreMobile(String ignoreMobile) {
		this.ignoreMobile = ignoreMobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
    
}
