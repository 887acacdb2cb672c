/*
 * Hosts the contact list fragment in a container of its own layout.
 */
package com.dradetor.uilib.activity;

import android.os.Bundle;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.uilib.R;
import com.dradetor.uilib.fragment.LJContactListActivityFragment;

public class LJContactsListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ljcontect_list);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one. commitAllowingStateLoss lets the commit go through
        // even if state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_contect_list, LJContactListActivityFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }
}
