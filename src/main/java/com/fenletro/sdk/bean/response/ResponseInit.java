/*
 * Carries the reply to the init request as six int switches and modes (registration way,
 * history-order and error-log switches, real-name setting, login mode, pay mode) beside the
 * BaseResponse status. The ints are stored exactly as received, with no range check here, so any
 * test of their values belongs to the caller.
 */
package com.fenletro.sdk.bean.response;

/**
 * 初始化返回数据
 */
public class ResponseInit extends BaseResponse {
    private int registWay; //注册方式
    private int historyOrder; //历史订单开关
    private int openLog; //错误日志统计开关
    private int openRealNameRegistration; //是否开启实名认证
    private int loginMode; // 登录模式
    private int payMode; // 支付模式

    /**
     * Full form: status, code and the signing and session strings go to BaseResponse, and the six
     * ints follow in field order; since all six are int, swapping two arguments still compiles and
     * silently misassigns them.
     */
    public ResponseInit(boolean state, String code, String sign, String digest, String encrypt, String password, String appId, String loginToken,
                        int registWay, int historyOrder, int openLog, int openRealNameRegistration,int loginMode,int payMode) {
        super(state, code, sign, digest, encrypt, password, appId, loginToken);
        this.registWay = registWay;
        this.historyOrder = historyOrder;
        this.openLog = openLog;
        this.openRealNameRegistration = openRealNameRegistration;
        this.loginMode = loginMode;
        this.payMode = payMode;
    }

    /**
     * Short form with only state and code for BaseResponse; the six ints keep the same order as in
     * the full form.
     */
    public ResponseInit(boolean state, String code, int registWay, int historyOrder, int openLog, int openRealNameRegistration,int loginMode,int payMode) {
        super(state, code);
        this.registWay = registWay;
        this.historyOrder = historyOrder;
        this.openLog = openLog;
        this.openRealNameRegistration = openRealNameRegistration;
        this.loginMode = loginMode;
        this.payMode = payMode;
    }

    public int getHistoryOrder() {
        return historyOrder;
    }

    public void setHistoryOrder(int historyOrder) {
        this.historyOrder = historyOrder;
    }

    public int getRegistWay() {
        return registWay;
    }

    public void setRegistWay(int registWay) {
        this.registWay = registWay;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getOpenRealNameRegistration() {
        return openRealNameRegistration;
    }

    public void setOpenRealNameRegistration(int openRealNameRegistration) {
        this.openRealNameRegistration = openRealNameRegistration;
    }

    public int getOpenLog() {
        return openLog;
    }

    public void setOpenLog(int openLog) {
        this.openLog = openLog;
    }
}
