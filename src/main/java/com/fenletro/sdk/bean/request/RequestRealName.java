/*
 * All four fields are Strings with public getters, so each non-null one is signed together with
 * the BaseRequest fields, sorted by name.
 */
package com.fenletro.sdk.bean.request;

/**
 * 实名认证请求 (user/bindIDCard): the account, the real name and the ID card number, signed like
 * every BaseRequest.
 */
public class RequestRealName extends BaseRequest {

    private String passport;

    private String userId;

    private String realName;

    /**
     * The number is held as given; nothing here checks its length or format.
     */
    private String idCard;

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
