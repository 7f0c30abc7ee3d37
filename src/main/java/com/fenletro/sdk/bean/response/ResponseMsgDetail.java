/*
 * Carries the full text of one message: data holds its title, content and creation date, and stays
 * null unless the reply fills it.
 */
package com.fenletro.sdk.bean.response;

/**
 * Reply of game/message/info: one message.
 */
public class ResponseMsgDetail extends BaseResponseParent {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;

        private String content;

        private String createDate;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
