/*
 * Declares the level-up call; LevelUpApiImpl sends the RequestCommon fields to the WEB server.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestCommon;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface LevelUpApi {
    /**
     * 用户等级提升的请求
     * @param requestCommon
     * @param observer
     */
    void levelUp(RequestCommon requestCommon, LwObserver observer);
}
