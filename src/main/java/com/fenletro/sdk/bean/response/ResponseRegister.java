package com.fenletro.sdk.bean.response;

/**
 * Result of user/register: the new account's passport; the typed password is added on the client
 * as expressPwd.
 */
public class ResponseRegister extends BaseResponse {

    private String passport;

    public String getPassport() {
        return passport;
    }
}
