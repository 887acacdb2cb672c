/*
 * Forwards surface lifecycle events to the call manager's helper, cast to h. surfaceChanged passes
 * the new width, height and format, and creation or destruction toggles the helper with b(true) or
 * b(false). Every callback skips the helper while it is null.
 */
package com.hyphenate.chat;

import android.view.SurfaceHolder;

class c
        implements SurfaceHolder.Callback {
    final EMCallManager a;

    c(EMCallManager callManager) {
        this.a = callManager;
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int iWidth, int iHeight) {
        com.hyphenate.f.e.a("EMCallManager", "surfaceChanged width:" + iWidth + "  height:" + iHeight);
        // The helper receives width and height first, with format last, unlike the order of
        // Android's callback parameters.
        if (a.callHelper != null) {
            ((h) a.callHelper).a(iWidth, iHeight, format);
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceholder) {
        surfaceholder.setType(2);
        if (a.callHelper != null) {
            ((h) a.callHelper).b(true);
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (a.callHelper != null) {
            ((h) a.callHelper).b(false);
        }
    }
}
