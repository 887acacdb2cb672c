/*
 * Handles one page of the filtered vehicle list. It keeps presenter.loading true while loading is
 * shown. It appends to the presenter's car list, or replaces it on refresh, and notifies listeners
 * with the whole list and a no-more-pages flag. Errors notify the list action with code -1, and
 * reload restarts from the first page.
 */
package com.dradetor.broker.order;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.bean.FavoriteCarListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;
import com.external.maxwin.view.XListView;

class FavoriteCarListHandler extends ParentLayoutResponseHandler<FavoriteCarListRsp> {
    final FavoriteCarPresenter presenter;
    final String title;
    final XListView xListView;
    final boolean isRefresh;

    FavoriteCarListHandler(FavoriteCarPresenter presenter, Context context, boolean showToast, View view, String title, XListView xListView, boolean isRefresh) {
        super(context, showToast, view);
        this.presenter = presenter;
        this.title = title;
        this.xListView = xListView;
        this.isRefresh = isRefresh;
    }

    @Override
    public void showLoading() {
        // This flag makes loadCars ignore calls while a page is in flight.
        presenter.loading = true;
        super.showLoading();
    }

    @Override
    protected void reload() {
        presenter.loadCars(true, title, xListView);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        presenter.loading = false;
    }

    @Override
    public void onError(String json) {
        super.onError(json);
        presenter.notifyListenersWithCode(ApiActions.FAVORITE_CAR_LIST_ACTION, -1);
    }

    @Override
    protected void handleResponse(String resultInfo, FavoriteCarListRsp bean) {
        if (checkSuccess(bean)) {
            if (isRefresh) {
                // Clearing happens only after success, so the old list stays if a refresh fails.
                presenter.cars.clear();
            }
            if (bean != null && bean.data != null) {
                // pageNo was the page just fetched, and incrementing makes it the next page. For
                // example, page 3 of 3 leaves pageNo at 4; since 4 > 3, the flag reports the last
                // page.
                presenter.pageNo++;
                presenter.cars.addAll(bean.data.list);
                // The response now carries the accumulated list, not just this page.
                bean.data.list = presenter.cars;
                presenter.notifyListeners(ApiActions.FAVORITE_CAR_LIST_ACTION, bean, presenter.pageNo > bean.data.totalPage);
            }
        }
    }
}
