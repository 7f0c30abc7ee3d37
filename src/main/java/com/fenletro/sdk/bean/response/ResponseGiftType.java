package com.fenletro.sdk.bean.response;

import java.util.List;

/**
 * Reply of gift/gifts: the gift types of one game.
 */
public class ResponseGiftType extends BaseResponseParent {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A gift type; its id is the giftId claimed in gift/code.
     */
    public static class DataBean {

        private String id;

        private String name;

        public DataBean(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
