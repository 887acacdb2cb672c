/*
 * Serializable click listener that finishes MessageBoxTextDetailActivity on any click, ignoring
 * which view was clicked.
 */
package com.dradetor.broker.activity;

import android.view.View;

import com.dradetor.framework.callback.SerializableClickListener;

class MessageBoxClickListener implements SerializableClickListener {

    final MessageBoxTextDetailActivity activity;

    MessageBoxClickListener(MessageBoxTextDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
