/*
 * When the verification code step reports a result, reloads the order, shows the result text in a
 * toast and sets the activity result to RESULT_OK.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.dradetor.framework.fragment.SendVerifyCodeDialogFragment;

class OrderDetailVerifyCallback implements SendVerifyCodeDialogFragment.OnVerifyCodeListener {
    final OrderDetailFragment fragment;
    final String orderId;

    OrderDetailVerifyCallback(OrderDetailFragment fragment, String orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    public void onVerifyCodeResult(String result) {
        fragment.loadOrderDetail(orderId);
        Toast.makeText(fragment.context, result, Toast.LENGTH_SHORT).show();
        // getActivity() is used without a check, so the fragment must still be attached.
        fragment.getActivity().setResult(Activity.RESULT_OK);
    }
}
