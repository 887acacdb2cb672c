/*
 * Loads the chat conversation list for the message box fragment and switches among its list,
 * no-data and error layouts. Code 1 shows the no-data layout and hides the list. A successful
 * reply with items caches the JSON under the tag, merges the items into messages, shows the list
 * and rebinds the adapter. On error the error layout takes over only when no messages are held, so
 * an earlier list stays on screen.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class MessageBoxEmChatCallback extends ParentLayoutResponseHandler<EMUserInfoListRsp> {

    final MessageBoxFragment fragment;
    final boolean refresh;

    MessageBoxEmChatCallback(MessageBoxFragment fragment, Context context, boolean showLoading, View loadingContainer, boolean refresh) {
        super(context, showLoading, loadingContainer);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void onSuccess(String tag, EMUserInfoListRsp response) {
        super.onSuccess(tag, response);
        if (response != null) {
            // Code 1 is handled and returned before checkSuccess, so it never reaches the base
            // handler's failure path.
            if (response.code == 1) {
                fragment.layoutNoData.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
                return;
            }

            // A successful reply with no items leaves every layout as it was.
            if (checkSuccess(response)) {
                if ((response.data != null) && ((response.data.data != null) && !response.data.data.isEmpty())) {
                    // saveCachedJson receives the tag.
                    fragment.saveCachedJson(tag);
                    fragment.mergeMessages(response.data.data);
                    fragment.layoutNoData.setVisibility(View.GONE);
                    fragment.layoutErrorView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    // The adapter gets the whole merged messages list, not just the new items.
                    fragment.adapter.setItems(fragment.messages);
                    fragment.adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        if (fragment.messages == null || fragment.messages.isEmpty()) {
            fragment.layoutNoData.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.GONE);
            fragment.layoutErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void reload() {
        // Repeats the request with the same refresh flag this callback was made with.
        fragment.requestMessages(context, refresh);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.loading = false;
    }
}
