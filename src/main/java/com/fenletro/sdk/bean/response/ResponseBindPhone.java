/*
 * Holds the reply to a phone-binding request: account passport, bind type, SMS status id, verify
 * code and mobile number, on top of the BaseResponse status fields. Both constructors fill all
 * five fields, and the getters and setters read or replace one field at a time.
 */
package com.fenletro.sdk.bean.response;

public class ResponseBindPhone extends BaseResponse {
    private String passport;
    private String bindType;
    private String mmsId;
    private String verifyCode;
    private String mobile;

    /**
     * Full form: passes status, code and the signing, encryption and session strings up to
     * BaseResponse, then stores the five binding fields exactly as given, nulls included.
     */
    public ResponseBindPhone(boolean state, String code, String sign, String digest, String encrypt, String password, String appId, String loginToken,
                             String passport, String bindType, String mmsId, String verifyCode, String mobile) {
        super(state, code, sign, digest, encrypt, password, appId, loginToken);
        this.passport = passport;
        this.bindType = bindType;
        this.mmsId = mmsId;
        this.verifyCode = verifyCode;
        this.mobile = mobile;
    }

    /**
     * Short form: only state and code reach BaseResponse, so any other base values are whatever
     * its two-argument constructor leaves.
     */
    public ResponseBindPhone(boolean state, String code, String passport, String bindType, String mmsId, String verifyCode, String mobile) {
        super(state, code);
        this.passport = passport;
        this.bindType = bindType;
        this.mmsId = mmsId;
        this.verifyCode = verifyCode;
        this.mobile = mobile;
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

    public String getMmsId() {
        return mmsId;
    }

    public void setMmsId(String mmsId) {
        this.mmsId = mmsId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
