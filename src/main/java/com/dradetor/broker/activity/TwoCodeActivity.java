/*
 * Shows the activity_2_code layout and sets its title bar text. Clicks on the back icon are
 * handled by a listener built with this activity.
 */
package com.dradetor.broker.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 二维码展示页
 *
 */
public class TwoCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_2_code);
		findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(new TwoCodeBackListener(this));
		TextView title = (TextView) findViewById(R.id.tv_common_titlebar_title);
		title.setText("二维码");
	}

}
