/*
 * Shows the brokerage introduction layout, sets its title bar text from a string resource, and
 * hands the title bar back arrow to BrokerageBackListener.
 */
package com.dradetor.broker.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;

public class BrokerageActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brokerage_intr);
		((TextView)findViewById(R.id.tv_common_titlebar_title)).setText(R.string.broker_age);
		findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(new BrokerageBackListener(this));
	}
}
