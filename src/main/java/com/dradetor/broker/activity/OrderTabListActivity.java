/*
 * Container that adds OrderFragment and passes it the tab index taken from the "index" extra.
 * start is the launcher that writes that extra.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.OrderFragment;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 订单列表页面
 *
 */
public class OrderTabListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // After recreation the fragment manager restores the fragment, so returning early avoids
        // adding a duplicate.
        if (savedInstanceState != null)
            return;

        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        int index = 0;
        // With no intent or no extra, the index stays 0.
        if (getIntent() != null)
            index = getIntent().getIntExtra("index", 0);
        args.putInt("index", index);
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }


    public static void start(Context context, int index) {
        Intent intent = new Intent(context, OrderTabListActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}
