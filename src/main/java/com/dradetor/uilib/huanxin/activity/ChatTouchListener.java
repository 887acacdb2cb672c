/*
 * Hides the keyboard and collapses the face and more panels back to the button panel whenever the
 * watched view is touched.
 */
package com.dradetor.uilib.huanxin.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        activity.facePanel.setVisibility(View.GONE);
        activity.buttonPanel.setVisibility(View.VISIBLE);
        activity.morePanel.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
