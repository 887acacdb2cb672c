package com.dradetor.broker.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 敬请期待: placeholder page for a function that is not open yet.
 */
public class ExpectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expect);

        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("敬请期待");
        findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(
                new ExpectClickListener(this));
    }
}
