package com.dradetor.uilib.huanxin.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on this view hides the keyboard and resets the panels; returning false lets the view
 * still handle the event.
 */
class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        activity.smilePanel.setVisibility(View.GONE);
        activity.functionPanel.setVisibility(View.VISIBLE);
        activity.galleryPanel.setVisibility(View.GONE);
        activity.extraPanel.setVisibility(View.GONE);
        return false;
    }
}
