package com.fenletro.sdk.bean.request;

/**
 * Password reset (user/rePwd): the phone, its SMS code and mmsId, and the MD5 of the new password.
 */
public class RequestModifyPWD extends BaseRequest {

    private String mobile;

    private String verifyCode;

    private String newPassword;

    private String mmsId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getMmsId() {
        return mmsId;
    }

    public void setMmsId(String mmsId) {
        this.mmsId = mmsId;
    }
}
