/*
 * Replaces the message box activity fragment's message list with a fresh reply. Code 0 with items
 * clears messages, fills them from the reply, rebinds the adapter and shows the footer. Code 0
 * with no data, and code 1, hide the footer and toast that there are no more messages. Other codes
 * go to checkSuccess; reload calls refreshList, and stopLoading runs when loading hides or on
 * error.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.MessageItemRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class MessageBoxRefreshCallback extends ParentLayoutResponseHandler<MessageItemRsp> {

    final MessageBoxActivityFragment fragment;

    public MessageBoxRefreshCallback(MessageBoxActivityFragment fragment, Context context, boolean showLoading, View parentLayout) {
        super(context, showLoading, parentLayout);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String tag, MessageItemRsp response) {
        if (response != null) {
            if (response.code == 0) {
                // Only response.data is null-checked and data.data is read directly, so a non-null
                // data must carry a list.
                if ((response.data == null) || response.data.data.isEmpty()) {
                    fragment.listView.setFooterViewVisible(false);
                    Toast.makeText(context, R.string.tip_no_more_message, Toast.LENGTH_LONG).show();
                    return;
                }

                // clear then addAll keeps the same messages object that is handed to the adapter.
                fragment.messages.clear();
                fragment.messages.addAll(response.data.data);
                fragment.adapter.setItems(fragment.messages);
                fragment.adapter.notifyDataSetChanged();
                // The footer is made visible again, undoing any earlier hide by a no-more reply.
                fragment.listView.setFooterViewVisible(true);
            } else if (response.code == 1) {
                fragment.listView.setFooterViewVisible(false);
                Toast.makeText(context, R.string.tip_no_more_message, Toast.LENGTH_LONG).show();
            } else {
                checkSuccess(response);
            }
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        fragment.stopLoading();
    }

    @Override
    protected void reload() {
        fragment.refreshList();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.stopLoading();
    }
}
