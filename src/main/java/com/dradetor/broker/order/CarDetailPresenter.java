/*
 * Requests car details using the saved address and coordinates from LocationPrefs.
 * CarDetailHandler fills carDetail and notifies listeners.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.CarDetailRsp;
import com.dradetor.framework.actions.Notifier;
import com.dradetor.framework.utils.LocationPrefs;

public class CarDetailPresenter extends Notifier {

    /**
     * Null until the first successful load, and replaced on each later success.
     */
    public CarDetailRsp carDetail;

    public CarDetailPresenter(Context context) {
        super(context);
    }

    public void loadCarDetail(long carId, String source, boolean isFavorite) {
        BrokerApi.getCarDetail(context, carId, source, isFavorite, LocationPrefs.getAddress(context), LocationPrefs.getLatitude(context), LocationPrefs.getLongitude(context), new CarDetailHandler(this, context, true));
    }

}
