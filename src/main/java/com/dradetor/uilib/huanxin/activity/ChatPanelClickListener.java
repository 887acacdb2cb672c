package com.dradetor.uilib.huanxin.activity;

import android.view.View;

/**
 * Shows the function panel and hides the face panel and the more panel that holds them, so no
 * panel stays open.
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
