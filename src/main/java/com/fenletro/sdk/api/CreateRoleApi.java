/*
 * Declares the create-role call; CreateRoleApiImpl sends the RequestCommon fields as a map.
 */
package com.fenletro.sdk.api;

import com.fenletro.sdk.bean.request.RequestCommon;
import com.fenletro.sdk.ui.callback.LwObserver;

public interface CreateRoleApi {
    /**
     * 发送创建角色请求
     * @param requestCommon
     * @param observer
     */
    public void createRole(RequestCommon requestCommon,LwObserver observer);
}
