/*
 * A login screen with two tabs, account login and SMS login, shown in a ViewPager backed by
 * LoginPagerAdapter. The tabs are tied to a ViewPagerIndicator that starts on the first tab.
 * Leaving through either the back button or system back posts "close.goods_detail" when the
 * "goods_detail" extra equals "start_from", which GoodsDetailActivity answers by finishing.
 */
package com.dradetor.broker.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dradetor.broker.R;
import com.dradetor.broker.adapter.LoginPagerAdapter;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.view.ViewPagerIndicator;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity {
    
    private ViewPagerIndicator tabIndicator;
    private ViewPager viewPager;
    private LoginPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (ViewPagerIndicator) findViewById(R.id.titles);
        String[] tabTitles = new String[] {
                getString(R.string.account_login),
                getString(R.string.sms_login)
        };
        tabIndicator.setTabItemTitles(tabTitles);
        // Index 0 makes the account-login tab the one selected first.
        tabIndicator.setViewPager(viewPager, 0);
        
        // 设置点击事件
        bindClicks(new int[] { R.id.btn_register, R.id.btn_back });
        // Register is bound for clicks but hidden, so only back can reach onClick in practice.
        findViewById(R.id.btn_register).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is handled; any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.btn_back:
                if ("start_from".equals(getIntent().getStringExtra("goods_detail"))) {
                    EventBus.getDefault().post("close.goods_detail");
                }
                DeviceUtils.hideKeyboard(this);
                finish();
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        // Same check as the back button, so system back also closes the detail page that opened
        // this login.
        if ("start_from".equals(getIntent().getStringExtra("goods_detail"))) {
            EventBus.getDefault().post("close.goods_detail");
        }
        super.onBackPressed();
    }
}
