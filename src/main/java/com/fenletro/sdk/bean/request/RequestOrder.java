package com.fenletro.sdk.bean.request;

/**
 * One page of the account's orders in a game; password is the MD5 one kept in the session.
 */
public class RequestOrder {

    private String gameId;

    private String passport;

    private String password;

    private String start;

    private String size;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
