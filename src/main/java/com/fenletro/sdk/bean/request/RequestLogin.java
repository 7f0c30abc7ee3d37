package com.fenletro.sdk.bean.request;

/**
 * 登录请求. password is the MD5 of the typed password. newPassword is the typed password itself:
 * it is kept on the client (LoginApiImpl hands it to the reply as expressPwd), so it is transient
 * (Gson leaves it out of the posted fields) and LoginView signs without it.
 */
public class RequestLogin extends BaseRequest {

    private String passport;

    private String password;

    private String mac;

    private String deviceId;

    private transient String newPassword;

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
