package com.dradetor.uilib.adapter;

import android.view.View;

import com.hyphenate.EMCallBack;

/**
 * Shows or hides a message row's progress and failure views as a send finishes.
 */
class ConnectionListener implements EMCallBack {
    final MessageAdapter this$0;
    final MessageAdapter.ViewHolder val$holder;

    ConnectionListener(MessageAdapter this$0, MessageAdapter.ViewHolder holder) {
        this.this$0 = this$0;
        val$holder = holder;
    }

    @Override
    public void onSuccess() {
        // Success hides both the progress and failure views; an error hides progress and shows the
        // failure view.
        val$holder.progressView.setVisibility(View.GONE);
        val$holder.failedView.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        val$holder.progressView.setVisibility(View.GONE);
        val$holder.failedView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onProgress(int progress, String status) {

    }
}
