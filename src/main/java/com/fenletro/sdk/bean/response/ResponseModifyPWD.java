/*
 * Carries the reply to a password-change request: the BaseResponse status plus one SMS status id,
 * which either constructor sets and the getter and setter read or replace.
 */
package com.fenletro.sdk.bean.response;

public class ResponseModifyPWD extends BaseResponse {
    private String mmsId;

    public ResponseModifyPWD(boolean state, String code, String sign, String digest, String encrypt, String password, String appId, String loginToken, String mmsId) {
        super(state, code, sign, digest, encrypt, password, appId, loginToken);
        this.mmsId = mmsId;
    }

    public ResponseModifyPWD(boolean state, String code, String mmsId) {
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
