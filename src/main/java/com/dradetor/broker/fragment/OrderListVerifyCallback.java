/*
 * After the verification code step returns, shows its result text in a toast and refreshes the
 * order list.
 */
package com.dradetor.broker.fragment;

import android.widget.Toast;

import com.dradetor.framework.fragment.SendVerifyCodeDialogFragment;

class OrderListVerifyCallback implements SendVerifyCodeDialogFragment.OnVerifyCodeListener {

    final OrderListFragment fragment;

    OrderListVerifyCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVerifyCodeResult(String result) {
        Toast.makeText(fragment.context, result, Toast.LENGTH_SHORT).show();
        fragment.refreshOrders();
    }
}
