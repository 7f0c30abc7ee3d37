/*
 * Declares real-name verification; RealNameApiImpl sends the bean as a map through IRealNameModel.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestRealName;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface RealNameApi {
    /**
     * 实名认证请求
     */
    void realName(RequestRealName requestRealName, LwObserver observer);
}
