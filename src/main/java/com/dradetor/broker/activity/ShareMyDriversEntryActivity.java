package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradetor.broker.R;
import com.dradetor.framework.share.ShareEntryActivity;
import com.dradetor.framework.utils.Logger;

/**
 * Adds a "share to my drivers" target on top of the base share screen, forwarding the order id
 * under the same "ordIdMyDrivers" key.
 */
public class ShareMyDriversEntryActivity extends ShareEntryActivity {

    private String orderIdMyDrivers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderIdMyDrivers = getIntent().getStringExtra("ordIdMyDrivers");
    }

    @Override
    public void onClick(View v) {
        // The standard share targets go to the base; the driver-group view is handled here only,
        // since the base would open the driver list as well.
        if (v.getId() != R.id.share_broker_driver_group_ll) {
            super.onClick(v);
        } else { // 司机群分享
            Logger.info("***************************** go to my drivers");
            Intent intent = new Intent(this, SelectFavoriteCarListActivity.class);
            intent.putExtra("ordIdMyDrivers", orderIdMyDrivers);
            startActivity(intent);
        }
    }
}
