/*
 * Loads pages of favorite cars into SelectFavoriteCarListFragment and keeps the fragment's paging
 * state in step. showLoading and hideLoading set and clear the fragment's loadingMore flag around
 * each request, and hideLoading also ends the refresh or load-more state. Each accepted page
 * increments pageIndex, sets the footer and pull-to-load against totalPage, and appends the list.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.view.View;

import com.dradetor.broker.bean.FavoriteCarListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class FavoriteCarListCallback extends ParentLayoutResponseHandler<FavoriteCarListRsp> {

    final SelectFavoriteCarListFragment fragment;
    /**
     * True when this request replaces the list instead of adding a page to it.
     */
    final boolean isRefresh;

    FavoriteCarListCallback(SelectFavoriteCarListFragment fragment, Context context, boolean showLoading, View innerView, boolean isRefresh) {
        super(context, showLoading, innerView);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void showLoading() {
        fragment.loadingMore = true;
        super.showLoading();
    }

    @Override
    protected void reload() {
        // A retry always reloads from scratch through loadCars(true), whatever kind of request
        // failed.
        fragment.loadCars(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        fragment.finishLoading(isRefresh);
        fragment.loadingMore = false;
    }

    @Override
    protected void onSuccess(String url, FavoriteCarListRsp response) {
        if (checkSuccess(response)) {
            if (isRefresh) {
                // The list is cleared only after checkSuccess, so a failed refresh leaves the old
                // cars shown.
                fragment.cars.clear();
            }
            if (response != null && response.data != null) {
                fragment.pageIndex++;

                // Example: if pageIndex becomes 3 and totalPage is 3, 3 is not greater than 3, so
                // loading more stays enabled; the next page makes it 4 and disables the footer and
                // pull-to-load.
                if (fragment.pageIndex > response.data.totalPage) {
                    fragment.listView.setFooterViewVisible(false);
                    fragment.listView.setPullLoadEnable(false);
                } else {
                    fragment.listView.setFooterViewVisible(true);
                    fragment.listView.setPullLoadEnable(true);
                }
                fragment.appendCars(response.data.list);
                fragment.favoriteCarList = response;
            }
        }
    }
}
