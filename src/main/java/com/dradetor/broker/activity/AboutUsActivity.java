/*
 * Shows a static About screen. The title bar text is set in code, and five string resources are
 * joined into one TextView, each paragraph indented by four spaces and separated by a blank line.
 */
package com.dradetor.broker.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	/**
	 * Shows fixed About text; the back arrow in the common title bar is wired to
	 * AboutUsClickListener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);

		((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("关于我们");
		findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(
				new AboutUsClickListener(this));

		TextView about_us_tv = (TextView) findViewById(R.id.about_us_tv);
		// Every paragraph except the fifth gets a trailing blank line, so no empty line is left
		// after the last one.
		StringBuilder sb = new StringBuilder();
		sb.append("    ").append(getString(R.string.about_us_in_1)).append("\n\n");
		sb.append("    ").append(getString(R.string.about_us_in_2)).append("\n\n");
		sb.append("    ").append(getString(R.string.about_us_in_3)).append("\n\n");
		sb.append("    ").append(getString(R.string.about_us_in_4)).append("\n\n");
		sb.append("    ").append(getString(R.string.about_us_in_5));
		about_us_tv.setText(sb.toString());
	}
}
