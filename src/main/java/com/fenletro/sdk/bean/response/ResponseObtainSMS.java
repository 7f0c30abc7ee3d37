/*
 * Carries the reply to the password-reset verification-SMS request: the BaseResponse status plus
 * the SMS status id, set after the signing and session values or, in the short form, after state
 * and code.
 */
package com.fenletro.sdk.bean.response;

public class ResponseObtainSMS extends BaseResponse {
    private String mmsId; // 短信状态id

    public ResponseObtainSMS(boolean state, String code, String sign, String digest, String encrypt, String password, String appId, String loginToken, String mmsId) {
        super(state, code, sign, digest, encrypt, password, appId, loginToken);
        this.mmsId = mmsId;
    }

    public ResponseObtainSMS(boolean state, String code, String mmsId) {
        super(state, code);
        this.mmsId = mmsId;
    }


    public String getMmsId() {
        return mmsId;
    }

    public void setMmsId(String mmsId) {
        this.mmsId = mmsId;
    }
}
