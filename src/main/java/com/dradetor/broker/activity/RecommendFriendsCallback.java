/*
 * Handles the reply to a friend recommendation. On success it moves state from the phone input
 * into the activity for a later SMS step.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.http.BeanResponseHandler;

class RecommendFriendsCallback extends BeanResponseHandler<CommonResult> {
    final RecommendFriendsActivity activity;

    RecommendFriendsCallback(RecommendFriendsActivity activity, Context context, boolean showLoading) {
        super(context, showLoading);
        this.activity = activity;
    }

    /**
     * Keeps the recommended number as SMS recipient, clears the phone field on success and keeps
     * the server message as SMS text.
     */
    @Override
    protected void handleResponse(String url, CommonResult result) {
        if (checkSuccess(result)) {
            // Read before the field is cleared on the next line; swapping the two steps would
            // store an empty number.
            activity.ownerPhone = activity.phoneEdit.getText().toString();
            activity.phoneEdit.setText(null);
            Toast.makeText(context, R.string.recommend_success, Toast.LENGTH_SHORT).show();
            activity.smsContent = result.message;
            // The not-received-SMS text only appears when the server sent a message; an empty or
            // null message leaves its visibility as it was.
            if (!TextUtils.isEmpty(activity.smsContent)) {
                activity.notReceiveSmsText.setVisibility(View.VISIBLE);
            }
        }
    }
}
