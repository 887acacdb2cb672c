package com.dradetor.uilib.huanxin.activity;

import android.view.View;

/**
 * Shows the function panel and hides the other three, so only one panel is visible at a time.
 */
class ChatPanelClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatPanelClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.smilePanel.setVisibility(View.GONE);
        activity.functionPanel.setVisibility(View.VISIBLE);
        activity.galleryPanel.setVisibility(View.GONE);
        activity.extraPanel.setVisibility(View.GONE);
    }
}
