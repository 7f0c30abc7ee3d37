package com.fenletro.sdk.bean.dto;

import com.fenletro.sdk.bean.request.BaseRequest;

/**
 * What the game receives on login, as JSON: the login token and user id, with the BaseRequest
 * fields, signed the same way (token over the other fields and the app key).
 */
public class CustomLogin extends BaseRequest {

    private String loginToken;

    private int userId;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
