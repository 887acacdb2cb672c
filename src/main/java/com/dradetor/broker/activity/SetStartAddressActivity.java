/*
 * Hosts SetStartAddressActivityFragment, which it builds from the StartCityResponse.Data passed in
 * the code extra. Callers should use startForResult, which launches the screen from a fragment so
 * that the result returns to that fragment's onActivityResult.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.StartCityResponse;
import com.dradetor.broker.fragment.SetStartAddressActivityFragment;
import com.dradetor.framework.activity.BaseActivity;

public class SetStartAddressActivity extends BaseActivity {
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_ASSIGN = "assign";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_start_address);
        // On recreation the fragment manager restores the existing fragment. Adding another one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            StartCityResponse.Data cityCodes = (StartCityResponse.Data) getIntent().getSerializableExtra(EXTRA_CODE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment, SetStartAddressActivityFragment.newInstance(cityCodes), "SetStartAddressActivityFragment").commit();
        }
    }

    public static void startForResult(Fragment fragment, StartCityResponse.Data startAddressData, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SetStartAddressActivity.class);
        intent.putExtra(EXTRA_CODE, startAddressData);
        // Launching through the fragment, not its activity, sends the result back to the fragment
        // with the same requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }
}
