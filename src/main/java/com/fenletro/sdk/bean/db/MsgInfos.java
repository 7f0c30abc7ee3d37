package com.fenletro.sdk.bean.db;

/**
 * A message the user has read; MsgInfoDao keeps the list as JSON in the preferences.
 */
public class MsgInfos {

    private int msgId;

    private String gameId;

    private String userId;

    public MsgInfos(int msgId, String gameId, String userId) {
        this.msgId = msgId;
        this.gameId = gameId;
        this.userId = userId;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }
}
