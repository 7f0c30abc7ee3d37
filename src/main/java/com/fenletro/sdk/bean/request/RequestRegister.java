package com.fenletro.sdk.bean.request;

/**
 * 注册请求. As in RequestLogin, password is the MD5 of the typed password and newPassword the typed
 * one, which stays on the client (RegisterApiImpl hands it to the reply as expressPwd): it is
 * transient, so it is not posted, and RegisterView signs without it.
 */
public class RequestRegister extends BaseRequest {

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
