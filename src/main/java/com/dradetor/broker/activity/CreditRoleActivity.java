package com.dradetor.broker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 信用规则: a fixed page explaining how the credit score is earned and lost.
 */
public class CreditRoleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_role);

        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("信用规则");
        ((TextView) findViewById(R.id.credit_role_tv)).setText(R.string.credit_role_content);
        bindClicks(R.id.iv_commmon_titlebar_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_commmon_titlebar_back) {
            finish();
        }
    }
}
