/*
 * Completion hook with empty defaults; subclasses override whichever completed variant they need.
 */
package com.fenletro.sdk.ui.callback;

public abstract class CompletedCallback {
    public <T> void completed(T t) {
    }

    public void completed() {
    }
}
