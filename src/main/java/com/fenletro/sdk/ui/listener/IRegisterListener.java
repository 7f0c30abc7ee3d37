/*
 * Called once registration succeeds, with the new account's username and password.
 */
package com.fenletro.sdk.ui.listener;

public interface IRegisterListener {
    void onSuccess(String username, String pwd);
}
