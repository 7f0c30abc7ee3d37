/*
 * Declares the enter-game call; InGameApiImpl sends the RequestCommon fields to the WEB server.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestCommon;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface InGameApi {
    /**
     * 用户进入游戏请求
     * @param requestCommon
     * @param observer
     */
    void inGame(RequestCommon requestCommon, LwObserver observer);
}
