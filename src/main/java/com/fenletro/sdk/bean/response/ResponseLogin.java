/*
 * Carries the reply to a login request: real-name status, passport, password, user id, mobile,
 * time and login token, on top of BaseResponse. It declares its own private password and
 * loginToken fields, so getPassword and getLoginToken here return this class's copies.
 */
package com.fenletro.sdk.bean.response;

public class ResponseLogin extends BaseResponse {
    private String realNameRegistration; //实名注册认证
    private String passport; //【用户账号】
    private String password;
    private int userId; //【用户id】
    private String mobile; //【用户手机号】
    private String time;
    private String loginToken; //【用户登录凭证】

    /**
     * Full form: password and loginToken go to BaseResponse, while pwd and loginTk fill this
     * class's own password and loginToken. The two pairs may differ, and the getters here return
     * pwd and loginTk.
     */
    public ResponseLogin(boolean state, String code, String sign, String digest, String encrypt, String password, String appId, String loginToken,
                         String realNameRegistration, String passport, String pwd, int userId, String mobile, String time, String loginTk) {
        super(state, code, sign, digest, encrypt, password, appId, loginToken);
        this.realNameRegistration = realNameRegistration;
        this.passport = passport;
        this.password = pwd;
        this.userId = userId;
        this.mobile = mobile;
        this.time = time;
        this.loginToken = loginTk;
    }

    /**
     * Short form: only state and code go to BaseResponse, and password and loginToken fill this
     * class's own fields directly.
     */
    public ResponseLogin(boolean state, String code, String realNameRegistration, String passport, String password, int userId, String mobile, String time, String loginToken) {
        super(state, code);
        this.realNameRegistration = realNameRegistration;
        this.passport = passport;
        this.password = password;
        this.userId = userId;
        this.mobile = mobile;
        this.time = time;
        this.loginToken = loginToken;
    }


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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getRealNameRegistration() {
        return realNameRegistration;
    }

    public void setRealNameRegistration(String realNameRegistration) {
        this.realNameRegistration = realNameRegistration;
    }

    /**
     * time stays the raw string from the constructor or setter; nothing here parses it or checks
     * its format.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
