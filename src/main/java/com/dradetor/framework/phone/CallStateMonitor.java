/*
 * Watches outgoing-call broadcasts while a dial screen waits for a call to a pending number. A
 * start call stops the previous monitoring, stores the receiver and the pending number, and
 * registers the receiver on the activity, or on the fragment's activity, for
 * ACTION_NEW_OUTGOING_CALL. The receiver reports a match only while the pending number is
 * non-empty, so a reset silences it even while it is still registered.
 */
package com.dradetor.framework.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.fragment.BaseDialFragment;

public class CallStateMonitor {
    private static CallStateMonitor instance;
    protected OutgoingCallReceiver receiver;
    /**
     * This field is static and shared by every receiver instance. It is read when the broadcast
     * arrives, not when the receiver registers.
     */
    private static String pendingNumber;

    private CallStateMonitor() {

    }

    public static CallStateMonitor getInstance() {
        if (instance == null) {
            instance = new CallStateMonitor();
        }
        return instance;
    }

    public void startMonitoring(BaseDialActivity activity, String number, OutgoingCallReceiver receiver) {
        // The stop must come first: it calls reset, which clears pendingNumber, so setting the
        // number before stopping would wipe it.
        stopMonitoring(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

        // Only the latest receiver is kept, so a later stop can unregister only this one.
        this.receiver = receiver;
        pendingNumber = number;
        activity.registerReceiver(receiver, intentFilter);
    }

    public void stopMonitoring(BaseDialActivity activity) {
        reset();
        // unregisterReceiver throws on a receiver that is not registered. Catching the exception
        // lets stop run twice, or before any start, without failing.
        try {
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        }
    }

    public void startMonitoringFragment(BaseDialFragment fragment, String number, OutgoingCallReceiver receiver) {
        stopMonitoringFragment(fragment);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

        this.receiver = receiver;
        pendingNumber = number;
        fragment.getActivity().registerReceiver(receiver, intentFilter);
    }

    public void stopMonitoringFragment(BaseDialFragment fragment) {
        reset();
        try {
            if (receiver != null) {
                // Here a failed unregister is printed, not silently dropped.
                fragment.getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the number without unregistering anything, so a registered receiver stays but ignores
     * broadcasts.
     */
    public static void reset() {
        pendingNumber = null;
    }

    abstract static public class OutgoingCallReceiver extends BroadcastReceiver {

        /**
         * This is matched as a substring of the dialed number, not as an exact number.
         */
        protected String numberFilter;

        public OutgoingCallReceiver(String numberFilter) {
            this.numberFilter = numberFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Example: with numberFilter "123", dialing "0123456" matches. The callback then gets
            // the stored pendingNumber, not the dialed string. An empty pendingNumber counts the
            // same as null.
            if (!TextUtils.isEmpty(pendingNumber)
                    && intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)
                    && intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER).contains(numberFilter)) {
                onNumberMatched(pendingNumber);
            }
        }

        public abstract void onNumberMatched(String pendingNumber);
    }
}
