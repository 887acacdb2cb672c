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
        activity.facePanel.setVisibility(View.GONE);
        activity.buttonPanel.setVisibility(View.VISIBLE);
        activity.morePanel.setVisibility(View.GONE);
    }
}
