/*
 * Reacts to the alarm broadcast by turning location updates on or off according to the current
 * hour in GMT+8; broadcasts with other actions are ignored.
 */
package com.dradetor.broker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradetor.broker.common.LocationServiceHelper;
import com.dradetor.framework.utils.Logger;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Starts location updates between 9:00 and 21:59 (GMT+8) and stops them otherwise.
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
    public final static String ALARM_ACTION = "com.dradetor.broker.alarm.action";

    private static final String LOG_TAG = "AlarmReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.debug(LOG_TAG, "");
        if (ALARM_ACTION.equals(intent.getAction())) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            // The hour is read in a fixed GMT+8 zone, so the device's own time zone does not
            // matter; for example 21:30 gives 21 and starts updates, and 22:05 gives 22 and stops
            // them.
            int time = calendar.get(Calendar.HOUR_OF_DAY);

            if (time > 8 && time < 22) {
                LocationServiceHelper.startLocationThrottled(context);
            } else {
                LocationServiceHelper.stopLocationUpdates(context);
            }
        }
    }
    
}
