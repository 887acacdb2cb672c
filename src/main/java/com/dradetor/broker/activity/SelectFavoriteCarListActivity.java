/*
 * Hosts SelectFavoriteCarListFragment in R.id.fragment_container and gives it the order id read
 * from the ordIdMyDrivers extra. showCarListFragment reuses a fragment already in the container,
 * such as one restored after recreation, before adding a new one, so no duplicate is stacked. Both
 * transactions use commitAllowingStateLoss, which does not throw after the state has been saved.
 */
package com.dradetor.broker.activity;

import android.os.Bundle;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.SelectFavoriteCarListFragment;
import com.dradetor.framework.activity.BaseActivity;

public class SelectFavoriteCarListActivity extends BaseActivity {


    SelectFavoriteCarListFragment carListFragment;

    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car);
        orderId = getIntent().getStringExtra("ordIdMyDrivers");
        showCarListFragment();
    }

    public void showCarListFragment() {
        if (carListFragment == null) {
            carListFragment = (SelectFavoriteCarListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if (carListFragment == null) {
            carListFragment = new SelectFavoriteCarListFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, carListFragment).commitAllowingStateLoss();
        }
        // The order id is set on every call, whether the fragment was reused or newly added.
        carListFragment.setShareTargetId(orderId);
        getSupportFragmentManager().beginTransaction().show(carListFragment).commitAllowingStateLoss();


    }
}
