/*
 * Watches outgoing calls filtered by a remote number. When the matched number equals the stored
 * number, it records a call-driver-connect tracking event and a phone analytics event with the car
 * number and the call start time.
 */
package com.dradetor.broker.fragment;

import com.dradetor.broker.tracking.PrecisionSearchEvents;
import com.dradetor.framework.phone.CallStateMonitor;
import com.dradetor.framework.utils.AnalyticsUtil;

class CarCallListener extends CallStateMonitor.OutgoingCallReceiver {
    CarListFragment fragment;
    String plateNumber, targetId, carNo;
    long timestamp;

    CarCallListener(CarListFragment fragment, String remoteNumberFilter, String carNumber,
                    String targetId, String carNo, long startTime) {
        super(remoteNumberFilter);
        this.fragment = fragment;
        plateNumber = carNumber;
        this.targetId = targetId;
        this.carNo = carNo;
        timestamp = startTime;
    }

    @Override
    public void onNumberMatched(String number) {
        // plateNumber holds the constructor's carNumber argument, and that value is what gets
        // compared with the matched number. Any other number records nothing.
        if (number.equals(plateNumber)) {
            fragment.trackEvent(PrecisionSearchEvents.SearchInListEvents
                    .callDriverConnect, null, targetId);
            AnalyticsUtil.onEventWithPhone(fragment.context, carNo, timestamp, "callCar");
        }
    }
}
