/*
 * Shows an order's details full-screen by wrapping OrderDetailFragment for callers outside its
 * usual screen. launchForResult puts the order code into the intent, and onCreate reads it back to
 * build the fragment, hiding the shared container layout's title bar.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.OrderDetailFragment;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.view.TitleBarView;

/**
 * 包装OrderDetailFragment用于被外部activity调用
 */
public class OrderActivity extends BaseActivity {

    /**
     * Intent extra key under which launchForResult stores the order code that onCreate hands to
     * OrderDetailFragment.newInstance.
     */
    public static final String EXTRA_ORDER_ID = "OrderActivity_order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setVisibility(View.GONE);

        OrderDetailFragment f = OrderDetailFragment.newInstance(getIntent().getStringExtra(EXTRA_ORDER_ID));
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only on first creation; after recreation the framework restores
        // the earlier one, and adding again would stack a duplicate.
        if (savedInstanceState == null)
            fm.beginTransaction().add(R.id.layout_container, f).commitAllowingStateLoss();
    }

    public static void launchForResult(Fragment curFragment, String orderCode, int requestCode) {
        Intent intent = new Intent(curFragment.getActivity(), OrderActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderCode);
        // The request is started from the fragment's host activity, so that activity receives the
        // result for requestCode.
        curFragment.getActivity().startActivityForResult(intent, requestCode);
    }
}
