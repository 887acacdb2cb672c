/*
 * Handles the reply that says whether the chat partner is already a contact, by showing or hiding
 * the add-contacts bar in the chat activity.
 */
package com.dradetor.uilib.huanxin.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.JudgeContactsRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.uilib.R;

class JudgeContactsCallback extends BeanResponseHandler<JudgeContactsRsp> {
    final ChatActivity activity;

    JudgeContactsCallback(ChatActivity activity, Context context, boolean showDialog) {
        super(context, showDialog);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String url, JudgeContactsRsp response) {
        super.handleResponse(url, response);
        // A null response, null data or a code other than 0 leaves the bar as it is.
        if (null != response && null != response.data) {
            if (0 == response.code) {
                // Any isContact value other than 1, such as 0, shows the bar and sets the activity
                // itself as the click handler for btn_add. A value of 1 hides the bar.
                if (response.data.isContact != 1) {
                    View view = activity.findViewById(R.id.layout_add_contacts);
                    view.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.btn_add).setOnClickListener(activity);
                } else {
                    View view = activity.findViewById(R.id.layout_add_contacts);
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
