/*
 * Full-screen container for one order's details. It hides the shared title bar and adds
 * OrderDetailFragment for the "orderId" extra. The two static launchers write that extra and
 * differ only in whether a fragment or an activity receives the result.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.OrderDetailFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.TitleBarView;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setVisibility(View.GONE);
        // 动态添加fragment
        Intent intent = getIntent();
        // Null when the extra is absent, and it is passed to the fragment as is.
        String orderId = intent.getStringExtra("orderId");
        OrderDetailFragment fragment = OrderDetailFragment.newInstance(orderId);
        // Adding only on first creation stops a restored fragment from being duplicated.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.layout_container, fragment).commitAllowingStateLoss();
    }


    /**
     * The requesting fragment receives the result.
     */
    public static void launchFromFragment(Fragment context, String orderId, int requestCode) {
        Intent intent = new Intent(context.getActivity(), OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The requesting activity receives the result.
     */
    public static void launchFromActivity(Activity context, String orderId, int requestCode) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivityForResult(intent, requestCode);
    }
}
