/*
 * Handles one page of vehicle search results for CarListFragment. Showing and hiding the indicator
 * toggle the fragment's loading flag, and a refresh clears carList and rerenders the result title.
 * Each page's vehicles are appended, and paging stops once carList reaches the server count;
 * otherwise pageNo advances when the server reports more.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.SearchVehiclesRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;
import com.dradetor.framework.view.ToastHelper;

class CarListSearchCallback extends ParentLayoutResponseHandler<SearchVehiclesRsp> {
    CarListFragment fragment;
    boolean refresh;

    CarListSearchCallback(CarListFragment carListFragment, Context context, boolean showLoading,
                          View parentLayout, boolean refresh) {
        super(context, showLoading, parentLayout);
        this.fragment = carListFragment;
        this.refresh = refresh;
    }

    @Override
    public void showLoading() {
        // loading is set before the base indicator appears and cleared after it is hidden, so it
        // brackets the whole request.
        fragment.loading = true;
        super.showLoading();
    }

    @Override
    protected void reload() {
        fragment.loadCars(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // setLoadingState receives this request's refresh flag.
        fragment.setLoadingState(refresh);
        fragment.loading = false;
    }

    @Override
    protected void handleResponse(String response, SearchVehiclesRsp rsp) {
        if (checkSuccess(rsp)) {
            if (refresh)
                fragment.carList.clear();
            // needRefresh forces a title update on a non-refresh page too. It is cleared here, so
            // only one later page rerenders the title.
            if (refresh || fragment.needRefresh) // 如果是刷新或者是需要重新刷新，则render
                // listview
            {
                fragment.needRefresh = false;
                fragment.showResultTitle(rsp);
            }

            // rsp.data is dereferenced without a null check, so a successful response must carry
            // data.
            fragment.appendCars(rsp.data.vehiclesVoList);
            // count is the server total. Once the list holds that many with this page, for
            // example 40 of 40, paging stops.
            if (fragment.carList.size() == rsp.data.count) {
                fragment.listView.setFooterViewVisible(false);
                ToastHelper.makeText(context, R.string.tip_no_more_cars, Toast
                        .LENGTH_SHORT).show();
            } else if (rsp.data.hasNext) {
                // When the counts differ but hasNext is false, pageNo stays the same and the
                // footer is left visible.
                fragment.pageNo += 1;
            }
        }
    }
}
