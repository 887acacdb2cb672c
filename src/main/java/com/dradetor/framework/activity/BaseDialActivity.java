package com.dradetor.framework.activity;

import com.dradetor.framework.phone.CallStateMonitor;

/**
 * Base class for activities that start a phone call, making sure CallStateMonitor stops tracking
 * this activity.
 */
public class BaseDialActivity extends BaseActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy keeps the monitor from holding on to a dead activity.
        unregisterSelf();
    }

    /**
     * Public so a subclass can stop monitoring before onDestroy; onDestroy also calls it.
     */
    public void unregisterSelf() {
        CallStateMonitor.getInstance().stopMonitoring(this);
    }
}
