/*
 * Maps a failed request's throwable to a user-facing Chinese message, choosing by exception type
 * and, for HTTP errors, by status code.
 */
package com.fenletro.sdk.ui.service;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorMessageUtil {

    /**
     * 错误信息解析
     */
    public static String getErrorMessage(Throwable e) {
        String errorMsg = "";
        // Order matters: UnknownHostException and SocketTimeoutException are both IOException
        // subclasses, so they must be tested before the IOException branch or they would get the
        // generic retry text.
        if (e instanceof UnknownHostException) {
            errorMsg = "网络不可用,请检查网络";
        } else if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            switch (code) {
                case 404:
                    errorMsg = "错误码：404，请联系客服!";
                    break;
                case 500:
                    errorMsg = "服务器出现了问题，请联系客服!";
                    break;
                case 502:
                    errorMsg = "服务器正在维护，请稍等...";
                    break;
                // Any other status gets the maintenance text with the code appended, so a 503
                // yields a message ending in "code:503".
                default:
                    errorMsg = "服务器正在维护，code:"+code;
                    break;
            }
        }else if(e instanceof SocketTimeoutException){
            errorMsg = "网络出了点小问题,请重试";
        }else if(e instanceof IOException){
            errorMsg = "出了点小问题,请重试";
        }else if(e instanceof Exception){
            errorMsg = "出了点小问题,请重试";
        }else{
            errorMsg = "出了点小问题,请重试";
        }
        return errorMsg;
    }
}
