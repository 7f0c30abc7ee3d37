/*
 * Carries the reply to a bind-verification SMS request: the SMS status id plus a second id,
 * newMmsId, beside the BaseResponse status. Both constructors set both ids.
 */
package com.fenletro.sdk.bean.response;

public class ResponseBindSMS extends BaseResponse {
    private String mmsId;
    private String newMmsId;

    public ResponseBindSMS(boolean state, String code, String sign, String digest, String encrypt, String password, String appId, String loginToken,
                              String mmsId, String newMmsId) {
        super(state, code, sign, digest, encrypt, password, appId, loginToken);
        this.mmsId = mmsId;
        this.newMmsId = newMmsId;
    }

    /**
     * Short form: only state and code go to BaseResponse, and both ids are still stored as passed,
     * nulls included.
     */
    public ResponseBindSMS(boolean state, String code, String mmsId, String newMmsId) {
        super(state, code);
        this.mmsId = mmsId;
        this.newMmsId = newMmsId;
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
