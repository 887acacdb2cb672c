/*
 * Shows a loading placeholder over a ParentLayoutResponseHandler's list while a request is
 * pending, unless the handler has already failed. The placeholder is inflated once and skipped
 * when the ListView already has rows. In a RelativeLayout parent it is inserted just after the
 * list with the list's bounds, and the list is hidden. ShowEmptyRunnable later removes this same
 * view.
 */
package com.dradetor.framework.http;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dradetor.framework.AppResources;

class ShowLoadingRunnable implements Runnable {
    final ParentLayoutResponseHandler owner;

    ShowLoadingRunnable(ParentLayoutResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.failed) {
            if (owner.loadingView == null) {
                owner.loadingView = View.inflate(owner.context, AppResources.LayoutRes.loading_view, null);
            }
            if (owner.listView instanceof ListView) {
                ListView listView = (ListView) owner.listView;
                Adapter adapter = listView.getAdapter();
                // Existing rows stay on screen instead of being covered during a reload.
                if (adapter != null && !adapter.isEmpty()) {
                    return;
                }
            }
            ViewGroup parent = (ViewGroup) owner.listView.getParent();
            if (parent instanceof RelativeLayout) {
                int width = owner.listView.getWidth();
                int height = owner.listView.getHeight();
                // An unlaid-out list reports 0, replaced by FILL_PARENT (-1) so the placeholder
                // fills the parent.
                if (width == 0) {
                    width = RelativeLayout.LayoutParams.FILL_PARENT;
                }
                if (height == 0) {
                    height = RelativeLayout.LayoutParams.FILL_PARENT;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.topMargin = owner.listView.getTop();
                params.leftMargin = owner.listView.getLeft();
                // Android's addView throws when the child already has a parent, so a repeated run
                // must not add the view again.
                if (owner.loadingView.getParent() == null) {
                    parent.addView(owner.loadingView, parent.indexOfChild(owner.listView) + 1, params);
                }
                owner.listView.setVisibility(View.GONE);
            }
        }
    }
}
