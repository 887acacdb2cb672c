/*
 * Callback with no arguments, invoked to signal a close.
 */
package com.dradetor.framework.callback;

public interface CloseListener {
    void onClose();
}
