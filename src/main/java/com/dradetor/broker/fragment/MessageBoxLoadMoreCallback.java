/*
 * Appends a further page of messages for the message box activity fragment. Code 0 with items adds
 * them to messages and rebinds the adapter. Code 0 without items and code 1 both toast that there
 * are no more messages and hide the footer. Other codes go to checkSuccess, and stopLoading runs
 * when loading hides and on error.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.MessageItemRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class MessageBoxLoadMoreCallback extends BeanResponseHandler<MessageItemRsp> {

    final MessageBoxActivityFragment fragment;

    public MessageBoxLoadMoreCallback(MessageBoxActivityFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String tag, MessageItemRsp response) {
        // A null reply is ignored here.
        if (response != null) {
            if (response.code == 0) {
                if ((response.data != null) && ((response.data.data != null) && !response.data.data.isEmpty())) {
                    // Items are appended, so earlier pages stay in the list.
                    fragment.messages.addAll(response.data.data);
                    fragment.adapter.setItems(fragment.messages);
                    fragment.adapter.notifyDataSetChanged();
                    return;
                }
            } else if (response.code == 1) {
                Toast.makeText(context, R.string.tip_no_more_message, Toast.LENGTH_LONG).show();
                fragment.listView.setFooterViewVisible(false);
                return;
            } else {
                // Only codes other than 0 and 1 reach checkSuccess.
                checkSuccess(response);
                return;
            }
            // Reached only for code 0 with null or empty data, after falling out of the first
            // branch.
            Toast.makeText(context, R.string.tip_no_more_message, Toast.LENGTH_LONG).show();
            fragment.listView.setFooterViewVisible(false);
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        fragment.stopLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.stopLoading();
    }
}
