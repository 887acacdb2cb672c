/*
 * On a successful start-address submit, shows the start_address_assign_commit toast, sets
 * RESULT_OK on the hosting activity and finishes it, so a caller that started it for a result sees
 * success. A rejected reply leaves the screen open.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;

class SetStartAddressCallback extends BeanResponseHandler<BaseResponse> {
    final SetStartAddressActivityFragment fragment;

    SetStartAddressCallback(SetStartAddressActivityFragment setStartAddressActivityFragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = setStartAddressActivityFragment;
    }

    @Override
    protected void onSuccess(String url, BaseResponse response) {
        if (checkSuccess(response)) {
            Toast.makeText(context, R.string.start_address_assign_commit, Toast.LENGTH_SHORT).show();
            // The result is set before finish so it is delivered with the closing activity.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().finish();
        }
    }
}
