/*
 * Success and failure callbacks for the listener that LwService.replaceLogin stores and
 * getReplaceLogin returns.
 */
package com.fenletro.sdk.ui.listener;

public interface IReplaceLogin {
    void onSuccess();

    void onFail();
}
