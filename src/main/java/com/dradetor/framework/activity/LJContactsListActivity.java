/*
 * Hosts LJContactListActivityFragment in the layout's content container. The fragment is added
 * only on a fresh start, because after recreation the fragment manager restores the existing one
 * and adding another would duplicate it.
 */
package com.dradetor.framework.activity;

import android.os.Bundle;

import com.dradetor.framework.AppResources.LayoutRes;
import com.dradetor.framework.AppResources.ViewIds;
import com.dradetor.framework.fragment.LJContactListActivityFragment;

public class LJContactsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_ljcontect_list);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.content_contect_list, LJContactListActivityFragment.newInstance()).commitAllowingStateLoss();
        }
    }

}
