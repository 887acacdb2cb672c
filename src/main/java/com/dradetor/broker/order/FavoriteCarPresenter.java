/*
 * Loads the vehicle list page by page, with optional car type and length filters. It keeps the
 * accumulated list and the next page number, which FavoriteCarListHandler updates.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.actions.Notifier;
import com.dradetor.framework.bean.Car;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

public class FavoriteCarPresenter extends Notifier {
    ArrayList<Car> cars = new ArrayList<>();
    /**
     * Next page to request, reset to 1 on refresh.
     */
    int pageNo;
    private Integer carLength;
    private Integer carType;
    boolean loading;

    public FavoriteCarPresenter(Context context) {
        super(context);
    }

    public void setCarLength(Integer i) {
        carLength = i;
    }

    public void setCarType(Integer i) {
        carType = i;
    }

    public void setCarTypeFilter(Integer i) {
        setCarType(i);
    }

    /**
     * 车长筛选，以length参数发送
     */
    public void setCarLengthFilter(Integer i) {
        setCarLength(i);
    }

    public void loadCars(boolean isRefresh, String title, XListView xListView) {
        // A request in flight blocks another one, so the same page is not fetched twice.
        if (loading) {
            return;
        }
        if (isRefresh) {
            xListView.setFooterViewVisible(false);
            pageNo = 1;
        } else {
            xListView.setFooterViewVisible(true);
        }
        // Page size is fixed at 10. xListView is passed both as the handler's parent view and as
        // its list.
        BrokerApi.listVehiclesByFilter(context, title, pageNo, 10, carType, carLength, new FavoriteCarListHandler(this, context, false, xListView,
                title, xListView, isRefresh));

    }
}
