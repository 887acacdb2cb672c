/*
 * Shows the empty/retry state for a ParentLayoutResponseHandler and reads and changes its shared
 * view fields. It hides the loading indicator and removes the loading view that
 * ShowLoadingRunnable inserted. When the list sits in a RelativeLayout, it puts an empty view over
 * the list's bounds and hides the list. Tapping that empty view triggers a reload through
 * RetryClickListener.
 */
package com.dradetor.framework.http;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ToastHelper;

class ShowEmptyRunnable implements Runnable {
    final ParentLayoutResponseHandler owner;

    final String message;

    ShowEmptyRunnable(ParentLayoutResponseHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // If a loading dialog exists it takes precedence, and the handler's view is hidden only
        // when there is none.
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        } else if (owner.view != null) {
            owner.view.setVisibility(View.GONE);
        }
        // Inflated once and kept on the handler, so repeated failures reuse the same empty view.
        if (owner.emptyView == null) {
            owner.emptyView = View.inflate(owner.context, AppResources.LayoutRes.empty_view, null);
        }
        ViewGroup parent = (ViewGroup) owner.listView.getParent();
        parent.removeView(owner.loadingView);
        if (parent instanceof RelativeLayout) {
            if (owner.listView instanceof ListView) {
                ListView listView = (ListView) owner.listView;
                Adapter adapter = listView.getAdapter();
                // When the list already shows rows or has its own empty view, it stays visible and
                // only the message is toasted.
                if ((adapter != null && !adapter.isEmpty()) || listView.getEmptyView() != null) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastHelper.makeText(owner.context, message, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
            }
            int width = owner.listView.getWidth();
            int height = owner.listView.getHeight();
            // A size of 0 means the list has not been laid out yet, so it falls back to
            // FILL_PARENT (-1) to cover the parent.
            if (width == 0) {
                width = RelativeLayout.LayoutParams.FILL_PARENT;
            }
            if (height == 0) {
                height = RelativeLayout.LayoutParams.FILL_PARENT;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.topMargin = owner.listView.getTop();
            params.leftMargin = owner.listView.getLeft();
            // Index + 1 puts the empty view right after the list in child order, so it is drawn
            // above the list's spot.
            parent.addView(owner.emptyView, parent.indexOfChild(owner.listView) + 1, params);
            owner.listView.setVisibility(View.GONE);
            owner.emptyView.setOnClickListener(new RetryClickListener(this, parent));
            Logger.info("***************************** JsonHttpResponseHandler4RLParent onFailure 1");
            // The generic failure toast appears only once the handler has recorded at least one
            // failure.
            if (owner.failureCount > 0) {
                Logger.info("***************************** JsonHttpResponseHandler4RLParent onFailure 2");
                ToastHelper.makeText(owner.context, "数据获取失败!请稍后再试", Toast.LENGTH_LONG).show();
            }
        } else {
            Logger.info("***************************** JsonHttpResponseHandler4RLParent onFailure 3");
        }
    }
}
