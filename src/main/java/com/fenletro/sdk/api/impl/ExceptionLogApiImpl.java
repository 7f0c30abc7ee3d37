/*
 * Sends an error-log report. sendExceptionLog converts the RequestExceptionLog to a map, calls
 * sendErrorLog on ICrashExceptionModel from the WEB server, and routes the BaseResponse through
 * execute. The class implements no API interface, so callers use it directly.
 */
package com.fenletro.sdk.api.impl;

import rx.Observable;

import com.fenletro.sdk.bean.request.RequestExceptionLog;
import com.fenletro.sdk.bean.response.BaseResponse;
import com.fenletro.sdk.model.ICrashExceptionModel;
import com.fenletro.sdk.net.ApiClient;
import com.fenletro.sdk.ui.callback.LwObserver;

import java.util.Map;

public class ExceptionLogApiImpl extends BaseRequester {
    public void sendExceptionLog(final RequestExceptionLog requestExceptionLog, LwObserver observer) {
        ICrashExceptionModel crashExceptionModel = getModel(ICrashExceptionModel.class, ApiClient.ApiServer.WEB);
        Map params = toMap(requestExceptionLog);
        Observable<BaseResponse> observable = crashExceptionModel.sendErrorLog(params);
        execute(observable,observer);
    }
}
