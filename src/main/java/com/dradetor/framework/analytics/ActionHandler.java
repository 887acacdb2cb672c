/*
 * Runs on the controller's background looper, and for every message it receives, whatever its what
 * code, it passes the controller's context to the app's messageDialogs handler.
 */
package com.dradetor.framework.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradetor.framework.FrameworkApp;

class ActionHandler extends Handler {
    final ActionController controller;
    
    ActionHandler(ActionController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        FrameworkApp.getInstance().messageDialogs.handle(controller.context);
    }
}
