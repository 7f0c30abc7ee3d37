/*
 * Holds one page of game messages: each entry carries a numeric id, the id of its game, a title
 * and a creation date kept as text.
 */
package com.fenletro.sdk.bean.response;

import java.util.List;

/**
 * One page of game/message.
 */
public class ResponseMsg extends BaseResponseParent {

    /**
     * Stays null unless the reply fills it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message entry; createDate is kept as the server's text and is not parsed.
     */
    public static class DataBean {

        private int id;

        private String gameId;

        private String title;

        private String createDate;

        public int getId() {
            return id;
        }

        public String getGameId() {
            return gameId;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
