/*
 * Uploads the current location with the current timestamp through the application context rather
 * than this presenter's context. LocationHandler only logs the result.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.actions.Notifier;

public class LocationPresenter extends Notifier {

    private static final String TAG = "LocationModel";

    public LocationPresenter(Context context) {
        super(context);
    }

    public void uploadLocation() {
        BrokerApi.uploadLocation(BrokerApplication.getAppContext2(), System.currentTimeMillis(), new LocationHandler(this, BrokerApplication.getAppContext2(), false));
    }

}
