/*
 * Finishes the add-group flow started by AddContactsGroupClickListener. On a successful reply it
 * shows a long toast, sets RESULT_OK on the listener's activity and closes that activity.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class CreateGroupCallback extends BeanResponseHandler<BaseResponse> {
    final AddContactsGroupClickListener owner;

    CreateGroupCallback(AddContactsGroupClickListener owner, Context context, boolean showLoading) {
        super(context, showLoading);
        this.owner = owner;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        if (checkSuccess(rsp)) {
            Toast.makeText(context, AppResources.StringIds.add_group_success, Toast.LENGTH_LONG).show();
            // The result is set before finish so the calling screen receives RESULT_OK. A failed
            // reply leaves the activity open.
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        }
    }


}
