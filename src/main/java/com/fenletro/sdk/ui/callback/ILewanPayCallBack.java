/*
 * Reports a payment's outcome; success and failure both pass result details as a TreeMap, sorted
 * by key.
 */
package com.fenletro.sdk.ui.callback;

import java.util.TreeMap;

public interface ILewanPayCallBack {
    void onPaySuccess(TreeMap<String, String> options);

    void onPayFail(TreeMap<String, String> options);

    void onCancel();
}
