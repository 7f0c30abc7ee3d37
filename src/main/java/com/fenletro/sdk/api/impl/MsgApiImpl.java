/*
 * Loads data from the COMMON server through IMsgModel: the message list, the message-id data for a
 * game and user, and a single message's detail. Each method hands its typed stream to
 * executeWithTransform. The mapper's transform returns its input unchanged, so the observer gets
 * the model's item on the main thread.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;
import rx.functions.Func1;

import com.fenletro.sdk.api.MsgApi;
import com.fenletro.sdk.bean.request.RequestMsg;
import com.fenletro.sdk.bean.response.ResponseMsg;
import com.fenletro.sdk.bean.response.ResponseMsgDetail;
import com.fenletro.sdk.bean.response.ResponseMsgId;
import com.fenletro.sdk.model.IMsgModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

public class MsgApiImpl extends BaseRequester implements MsgApi {
    /**
     * 加载消息
     */
    @Override
    public void loadMsg(RequestMsg requestMsg, LwObserver observer) {
        // loadMsg is the only method here that flattens a bean with toMap; the other two pass
        // plain strings straight to IMsgModel.
        Observable<ResponseMsg> observable = getModel(IMsgModel.class, ApiClient.ApiServer.COMMON).loadMsg(toMap(requestMsg));
        executeWithTransform(observable, observer, new Func1<ResponseMsg, ResponseMsg>() {
            @Override
            public ResponseMsg call(ResponseMsg responseMsg) {
                return transform(responseMsg);
            }

            public ResponseMsg transform(ResponseMsg responseMsg) {
                return responseMsg;
            }
        });

    }

    /**
     * 加载消息Id
     */
    public void loadMsgId(String gameId,String userId,LwObserver observer) {
        // loadMsgId is not part of MsgApi, so it can be reached only through a MsgApiImpl
        // reference; gameId and userId are passed on as given.
        Observable<ResponseMsgId> observable = getModel(IMsgModel.class, ApiClient.ApiServer.COMMON).loadMsgId(gameId,userId);
        executeWithTransform(observable, observer, new Func1<ResponseMsgId, ResponseMsgId>() {
            @Override
            public ResponseMsgId call(ResponseMsgId responseMsgId) {
                return transform(responseMsgId);
            }

            public ResponseMsgId transform(ResponseMsgId responseMsgId) {
                return responseMsgId;
            }
        });

    }

    /**
     * 消息详情
     */
    @Override
    public void loadMsgDetail(String messageId, LwObserver observer) {
        Observable<ResponseMsgDetail> observable = getModel(IMsgModel.class, ApiClient.ApiServer.COMMON).loadMsgDetail(messageId);
        executeWithTransform(observable, observer, new Func1<ResponseMsgDetail, ResponseMsgDetail>() {
            @Override
            public ResponseMsgDetail call(ResponseMsgDetail responseMsgDetail) {
                return transform(responseMsgDetail);
            }

            // As in the other two methods, transform returns its argument, so the observer
            // receives the ResponseMsgDetail exactly as the model emitted it.
            public ResponseMsgDetail transform(ResponseMsgDetail responseMsgDetail) {
                return responseMsgDetail;
            }
        });

    }

}
