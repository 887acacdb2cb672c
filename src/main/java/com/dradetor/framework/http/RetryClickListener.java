/*
 * Click handler on the failure view: it removes the owner's empty view from the parent, then posts
 * a RetryRunnable 100 ms later on the owner's main handler.
 */
package com.dradetor.framework.http;

import android.view.View;
import android.view.ViewGroup;

class RetryClickListener implements View.OnClickListener {
    final ShowEmptyRunnable task;
    final ViewGroup parent;

    RetryClickListener(ShowEmptyRunnable task, ViewGroup parent) {
        this.task = task;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.removeView(task.owner.emptyView);
        task.owner.mainHandler.postDelayed(new RetryRunnable(this), 100);
    }
}
