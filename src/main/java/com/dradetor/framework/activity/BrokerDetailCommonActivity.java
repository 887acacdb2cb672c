/*
 * Hosts a single broker detail fragment, built from the broker id and order id that start writes
 * into the launch intent.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.fragment.BrokerDetailActivityFragment;

public class BrokerDetailCommonActivity extends BaseActivity {

  private static final String EXTRA_BROKER_ID = "brokerId";
  private static final String EXTRA_ROB_ORDER_ID = "robOrderId";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.activity_broker_detail_base);

    Intent intent = getIntent();
    // Both ids fall back to -1 when missing, and the fragment then receives -1.
    long brokerId = intent.getLongExtra(EXTRA_BROKER_ID, -1L);
    long robOrderId = intent.getLongExtra(EXTRA_ROB_ORDER_ID, -1);
    // Adds the fragment only on a fresh create, because on recreation the fragment manager
    // restores the existing one and adding again would stack a duplicate.
    if (savedInstanceState == null) {
      BrokerDetailActivityFragment fragment =
          BrokerDetailActivityFragment.newInstance(brokerId, robOrderId);
      getSupportFragmentManager().beginTransaction()
          .add(AppResources.ViewIds.fragment_container, fragment).commit();
    }
  }

  public static void start(Activity activity, long brokerId, long robOrderId) {
    Intent intent = new Intent(activity, BrokerDetailCommonActivity.class);
    intent.putExtra(EXTRA_BROKER_ID, brokerId);
    intent.putExtra(EXTRA_ROB_ORDER_ID, robOrderId);
    // Uses plain startActivity, so no result comes back to the caller.
    activity.startActivity(intent);
  }

}
