/*
 * Declares message-list and message-detail loading; MsgApiImpl serves both, and also loadMsgId,
 * from the COMMON server.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestMsg;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface MsgApi {
    /**
     * 加载消息
     */
    void loadMsg(RequestMsg requestMsg, LwObserver observer);

    /**
     * 消息详情
     */
    void loadMsgDetail(String msgId, LwObserver observer);
}
