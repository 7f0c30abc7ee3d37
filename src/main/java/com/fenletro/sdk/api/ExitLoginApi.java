/*
 * Declares the exit-login call; ExitLoginApiImpl sends the RequestCommon fields as a map.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestCommon;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface ExitLoginApi {
    /**
     * 退出登录请求
     * @param requestCommon
     * @param observer
     */
    public void exitLogin(RequestCommon requestCommon, LwObserver observer);
}
