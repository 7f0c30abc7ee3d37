/*
 * Callbacks for the exit view that LwService.exitLw shows, with one method per choice in that
 * view.
 */
package com.fenletro.sdk.ui.listener;

public interface IExitClickListener {
    void onExit();

    void onCancer();

    void onMore();
}
