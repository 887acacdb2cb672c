/*
 * Callback with no arguments, invoked to request a reload.
 */
package com.dradetor.framework.callback;

public interface ReloadListener {
    public void onReload();

}
