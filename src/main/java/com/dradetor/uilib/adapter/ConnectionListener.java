package com.dradetor.uilib.adapter;

import android.view.View;

import com.hyphenate.a_2;

/**
 * Shows or hides a message row's progress and failure views as a send finishes.
 */
class ConnectionListener implements a_2 {
    final ChatAdapter this$0;
    final ChatAdapter.ViewHolder val$holder;

    ConnectionListener(ChatAdapter this$0, ChatAdapter.ViewHolder holder) {
        this.this$0 = this$0;
        val$holder = holder;
    }

    @Override
    public void a() {
        // Success hides both the progress and failure views; an error hides progress and shows the
        // failure view.
        val$holder.progressBar.setVisibility(View.GONE);
        val$holder.statusIcon.setVisibility(View.GONE);
    }

    @Override
    public void a(int errorCode, String errorMsg) {
        val$holder.progressBar.setVisibility(View.GONE);
        val$holder.statusIcon.setVisibility(View.VISIBLE);
    }


    @Override
    public void b(int progress, String status) {

    }
}
