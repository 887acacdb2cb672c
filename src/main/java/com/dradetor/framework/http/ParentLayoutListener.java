/*
 * Defers showing the loading view until the list view has been laid out with a nonzero width.
 */
package com.dradetor.framework.http;

import android.view.ViewTreeObserver;

class ParentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ParentLayoutResponseHandler owner;

    ParentLayoutListener(ParentLayoutResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.listView.getWidth() > 0) {
            // Removed first so the loading task is posted only once.
            owner.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            owner.mainHandler.post(owner.showLoadingTask);
        }
    }
}
