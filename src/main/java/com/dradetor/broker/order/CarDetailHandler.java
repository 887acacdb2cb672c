/*
 * Stores a successful car-detail response on the presenter, then notifies listeners under the
 * request URI. Listeners read presenter.carDetail after the notification.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.bean.CarDetailRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class CarDetailHandler extends BeanResponseHandler<CarDetailRsp> {
    final CarDetailPresenter presenter;

    CarDetailHandler(CarDetailPresenter presenter, Context context, boolean showToast) {
        super(context, showToast);
        this.presenter = presenter;
    }

    @Override
    protected void handleResponse(String resultInfo, CarDetailRsp bean) {
        super.handleResponse(resultInfo, bean);
        if (checkSuccess(bean)) {
            // Assign before notifying, or listeners would see the previous detail.
            presenter.carDetail = bean;
            presenter.notifyListeners(currentUri().toString());
        }
    }
}
