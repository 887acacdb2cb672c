/*
 * Click handler that builds an intent for BrokerageActivity from the fragment's activity and
 * starts it through the fragment.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.view.View;

import com.dradetor.broker.activity.BrokerageActivity;

class OpenBrokerageClickListener implements View.OnClickListener {
    final PrepareSettleFragment fragment;

    OpenBrokerageClickListener(PrepareSettleFragment prepareSettleFragment) {
        this.fragment = prepareSettleFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BrokerageActivity.class);
        fragment.startActivity(intent);
    }
}
