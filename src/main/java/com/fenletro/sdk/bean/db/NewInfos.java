package com.fenletro.sdk.bean.db;

/**
 * A news item the user has read; NewInfoDao keeps the list as JSON in the preferences.
 */
public class NewInfos {

    private int newId;

    private String gameId;

    private String userId;

    public NewInfos(int newId, String gameId, String userId) {
        this.newId = newId;
        this.gameId = gameId;
        this.userId = userId;
    }

    public int getNewId() {
        return newId;
    }

    public String getUserId() {
        return userId;
    }
}
