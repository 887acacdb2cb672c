/*
 * Fragment base that removes itself from the CallStateMonitor singleton whenever it stops being
 * active: on a result for REQUEST_CODE, when hidden, on destroy, or before finishing its activity
 * in dismissAndFinish.
 */
package com.dradetor.framework.fragment;

import android.content.Intent;

import com.dradetor.framework.phone.CallStateMonitor;

public class BaseDialFragment extends BaseFragment {
    public static final int REQUEST_CODE = 0x18;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE) {
            unregisterSelf();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
           unregisterSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSelf();
    }

    /**
     * Requires an attached activity, since getActivity() is used directly.
     */
    public void dismissAndFinish() {
        unregisterSelf();
        getActivity().finish();
    }

    public void unregisterSelf() {
        CallStateMonitor.getInstance().stopMonitoringFragment(this);
    }
}
