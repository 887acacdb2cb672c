/*
 * Handles the server reply to the add-contact-group request: it toasts success, sets RESULT_OK and
 * closes the group activity.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.uilib.R;

class AddGroupCallback extends BeanResponseHandler<BaseResponse> {
    final AddChatGroupClickListener owner;

    AddGroupCallback(AddChatGroupClickListener owner, Context context, boolean showDialog) {
        super(context, showDialog);
        this.owner = owner;
    }

    @Override
    protected void handleResponse(String url, BaseResponse response) {
        // When checkSuccess rejects the response, nothing here runs and the activity stays open.
        // setResult comes before finish so that the caller receives RESULT_OK.
        if (checkSuccess(response)) {
            Toast.makeText(context, R.string.add_group_success,
                    Toast.LENGTH_LONG).show();
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        }
    }
}
