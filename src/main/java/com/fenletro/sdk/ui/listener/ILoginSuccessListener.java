/*
 * Receives the ResponseLogin that is delivered when a login completes successfully.
 */
package com.fenletro.sdk.ui.listener;

import com.fenletro.sdk.bean.response.ResponseLogin;

public interface ILoginSuccessListener {
    void loginSuccess(ResponseLogin response);
}
