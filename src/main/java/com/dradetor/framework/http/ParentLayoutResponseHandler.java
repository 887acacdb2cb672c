/*
 * Variant of the bean handler that swaps a list view with loading and error views inside the
 * list's parent ViewGroup, instead of relying only on dialogs and toasts. While loading, the empty
 * view is removed and the list is shown. On success the loading and empty views are removed before
 * parsing. On a network error or a nonzero code, a ShowEmptyRunnable is posted a second later.
 * With a null listView every override falls straight through to the superclass.
 */
package com.dradetor.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.utils.ActivityRouter;
import com.dradetor.framework.utils.Logger;

public abstract class ParentLayoutResponseHandler<T extends BaseResponse> extends BeanResponseHandler<T> {

    protected View listView;
    protected View emptyView;
    protected View loadingView;
    /**
     * Main-looper handler, created only when listView is non-null; every path that posts to it
     * runs only in the non-null branch.
     */
    Handler mainHandler;
    int failureCount = 0;
    boolean failed = false;
    Runnable showLoadingTask = new ShowLoadingRunnable(this);

    public ParentLayoutResponseHandler(Context context, boolean showLoadingDialog, View listView) {
        super(context, showLoadingDialog);
        this.listView = listView;
        if (listView != null) {
            mainHandler = new Handler(Looper.getMainLooper());
            // listView must already be attached to a ViewGroup parent, since the empty view is
            // looked up among that parent's children.
            ViewGroup parent = (ViewGroup) listView.getParent();
            emptyView = parent.findViewById(AppResources.ViewIds.error_view_json_http_handler_rl);
        }
    }

    @Override
    public void onError(String msg) {
        if (listView == null) {
            super.onError(msg);
        } else {
            Logger.info("***************************** JsonHttpResponseHandler4RLParent onFailure");
            failed = true;
            super.onError(msg);
            showFailure(msg);
        }
    }

    protected abstract void reload();

    private void prepareLayout() {
        if (context != null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            } else if (view != null) {
                view.setVisibility(View.GONE);
            }
            // Before the first layout the width is 0, so the loading task waits for
            // ParentLayoutListener; otherwise it is posted straight away.
            if (listView.getWidth() <= 0) {
                listView.getViewTreeObserver().addOnGlobalLayoutListener(new ParentLayoutListener(this));
            } else {
                mainHandler.post(showLoadingTask);
            }
        }
    }

    private void showFailure(String msg) {
        if (context != null) {
            // Shows the failure view one second later through ShowEmptyRunnable, carrying the
            // error text; nothing is posted without a context.
            mainHandler.postDelayed(new ShowEmptyRunnable(this, msg), 1000);
        }
    }


    @Override
    public void showLoading() {
        if (listView == null) {
            super.showLoading();
        } else {
            Logger.info("***************************** JsonHttpResponseHandler4RLParent onStart");
            failed = false;
            ViewGroup parent = (ViewGroup) listView.getParent();
            // Clears any failure view left by an earlier attempt before the new request starts.
            parent.removeView(emptyView);
            listView.setVisibility(View.VISIBLE);
            prepareLayout();
            super.showLoading();
        }
    }

    @Override
    protected void onSuccess(int responseCode, byte[] data) {
        if (listView == null) {
            super.onSuccess(responseCode, data);
        } else {
            failed = true;
            ViewGroup parent = (ViewGroup) listView.getParent();
            if (loadingView != null) {
                parent.removeView(loadingView);
            }
            if (emptyView != null) {
                parent.removeView(emptyView);
            }
            listView.setVisibility(View.VISIBLE);

            super.onSuccess(responseCode, data);
        }
    }

    @Override
    protected void showErrorMessage(BaseResponse response) {
        if (listView == null) {
            super.showErrorMessage(response);
            return;
        }
        // Codes that ActivityRouter does not handle show the failure view with the server message
        // rather than a toast.
        if (context != null && !ActivityRouter.getInstance().dispatch(response.code, context)) {
            showFailure(response.message);
        }
    }

}
