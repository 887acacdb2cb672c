/*
 * Shows the settlement detail for one order. It hosts SettlementDetailActivityFragment, built from
 * the orderId extra, and start() is the launcher that fills in that extra.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.SettlementDetailActivityFragment;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 详情
 */
public class SettlementDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_detail);
        // Adds the fragment only on first creation, because the fragment manager restores it after
        // recreation.
        if (savedInstanceState == null) {
            // The "" fallback applies only when there is no intent. If the intent lacks orderId,
            // getStringExtra returns null.
            SettlementDetailActivityFragment settlementDetailActivityFragment = SettlementDetailActivityFragment.newInstance(getIntent() != null ? getIntent().getStringExtra("orderId") : "");
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_settlement_detail, settlementDetailActivityFragment).commit();
        }

    }

    public static void start(Context context, String ordId) {
        Intent intent = new Intent(context, SettlementDetailActivity.class);
        intent.putExtra("orderId", ordId);
        context.startActivity(intent);
    }
}
