package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradetor.broker.R;
import com.dradetor.broker.fragment.FavoriteCarListFragment;
import com.dradetor.framework.activity.BaseActivity;

/**
 * 我的司机: hosts FavoriteCarListFragment; with "assign_driver" the picked driver is assigned to
 * the order in "orderId" and RESULT_OK goes back to the opener.
 */
public class FavoriteCarListActivity extends BaseActivity {

    private static final String ASSIGN_DRIVER_EXTRA = "assign_driver";
    private static final String REASSIGN_EXTRA = "FavoriteCarList_reassign";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car);

        Intent intent = getIntent();
        FavoriteCarListFragment fragment = FavoriteCarListFragment.newInstance(
                intent.getBooleanExtra(REASSIGN_EXTRA, false),
                intent.getBooleanExtra(ASSIGN_DRIVER_EXTRA, false),
                intent.getStringExtra("orderId"), false);
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
    }

    /**
     * Picks a driver for the order; reassign chooses the change-driver call over a first
     * assignment.
     */
    public static void start(Activity activity, boolean reassign, String orderId, int requestCode) {
        Intent intent = new Intent(activity, FavoriteCarListActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra(ASSIGN_DRIVER_EXTRA, true);
        intent.putExtra(REASSIGN_EXTRA, reassign);
        activity.startActivityForResult(intent, requestCode);
    }

    /** the same, started by a fragment, so the result comes back to it */
    public static void start(Fragment fragment, boolean reassign, String orderId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), FavoriteCarListActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra(ASSIGN_DRIVER_EXTRA, true);
        intent.putExtra(REASSIGN_EXTRA, reassign);
        fragment.startActivityForResult(intent, requestCode);
    }
}
