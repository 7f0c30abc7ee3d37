/*
 * One page of the user's orders: each entry gives the platform order number, creation date and
 * amount, all kept as text, plus orderState as a code from 0 to 4.
 */
package com.fenletro.sdk.bean.response;

import java.util.List;

/**
 * One page of orderQuery/individual.
 */
public class ResponseOrder extends BaseResponseParent {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String platformOrder;

        private String createDate;

        private String money;

        /** 0 未知, 1 未支付, 2 已付款, 3 发货中, 4 已完成 */
        private int orderState;

        public String getPlatformOrder() {
            return platformOrder;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMoney() {
            return money;
        }

        /**
         * Returns 0 (未知) when the reply has no orderState, since an int field defaults to 0.
         */
        public int getOrderState() {
            return orderState;
        }
    }
}
