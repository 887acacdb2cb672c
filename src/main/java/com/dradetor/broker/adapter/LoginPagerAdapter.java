/*
 * Supplies the two pages of a login view pager. Position 0 gives account login and any other
 * position gives SMS-code login. FragmentPagerAdapter calls getItem only when it holds no fragment
 * for that position.
 */
package com.dradetor.broker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradetor.broker.fragment.AccountLoginFragment;
import com.dradetor.broker.fragment.SmsCodeLoginFragment;

public class LoginPagerAdapter extends FragmentPagerAdapter {

    public LoginPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new AccountLoginFragment();
        } else {
            return new SmsCodeLoginFragment();
        }
    }


    @Override
    public int getCount() {
        return 2;
    }
}
