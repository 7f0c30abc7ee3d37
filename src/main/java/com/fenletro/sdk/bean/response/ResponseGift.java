package com.fenletro.sdk.bean.response;

import java.util.List;

/**
 * One page of gift/games: the games that have gifts.
 */
public class ResponseGift extends BaseResponseParent {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A game with gifts; its id is the gameId asked for in gift/gifts.
     */
    public static class DataBean {

        private String id;

        private String name;

        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
