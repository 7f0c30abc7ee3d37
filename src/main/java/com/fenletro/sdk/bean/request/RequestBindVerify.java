/*
 * Carries the values of a bind verification request, a passport, a bind type and paired mobile,
 * verify code and mmsId values, on top of BaseRequest's fields. Each pair is held as a plain field
 * and a new-prefixed field. Nothing here checks the values or relates the two fields of a pair;
 * they are only stored and returned.
 */
package com.fenletro.sdk.bean.request;

public class RequestBindVerify extends BaseRequest {

    private String passport;

    private String bindType;

    private String verifyCode;

    private String newVerifyCode;

    private String mobile;

    private String newMobile;

    private String mmsId;

    private String newMmsId;
    
    /**
     * Takes bindType before passport, the reverse of the field order, so positional callers must
     * pass them that way round. The first four arguments go to BaseRequest as token, time,
     * channelId and appId.
     */
    public RequestBindVerify(String token, String time, String channelId,
			String appId, String bindType, String passport,
			String verifyCode, String newVerifyCode, String mobile,
			String newMobile, String mmsId, String newMmsId) {
		super(token, time, channelId, appId);
		this.passport = passport;
		this.bindType = bindType;
		this.verifyCode = verifyCode;
		this.newVerifyCode = newVerifyCode;
		this.mobile = mobile;
		this.newMobile = newMobile;
		this.mmsId = mmsId;
		this.newMmsId = newMmsId;
	}

    
	/**
	 * Uses the same argument order as the longer constructor but without the four BaseRequest
	 * values, which stay as BaseRequest's no-argument constructor leaves them.
	 */
	public RequestBindVerify(String bindType, String passport, String verifyCode, String newVerifyCode, String mobile,
			String newMobile, String mmsId, String newMmsId) {
		super();
		this.passport = passport;
		this.bindType = bindType;
		this.verifyCode = verifyCode;
		this.newVerifyCode = newVerifyCode;
		this.mobile = mobile;
		this.newMobile = newMobile;
		this.mmsId = mmsId;
		this.newMmsId = newMmsId;
	}

	public RequestBindVerify() {
        super();
    }

	public String getBindType() {
		return bindType;
	}

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getNewVerifyCode() {
		return newVerifyCode;
	}

	public void setNewVerifyCode(String newVerifyCode) {
		this.newVerifyCode = newVerifyCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNewMobile() {
		return newMobile;
	}

	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}

	public String getMmsId() {
		return mmsId;
	}

	public void setMmsId(String mmsId) {
		this.mmsId = mmsId;
	}

	public String getNewMmsId() {
		return newMmsId;
	}

	public void setNewMmsId(String newMmsId) {
		this.newMmsId = newMmsId;
	}
	
}
