/*
 * Receives the home screen ad list and feeds it to the home fragment. A successful non-empty list
 * replaces adInfos, empties indexAds and bannerAds, copies every ad into indexAds and calls
 * showAds, with hasAds set to true. A failed or empty reply, or an error, sets hasAds to false.
 */
package com.dradetor.broker.fragment;

import android.content.Context;

import com.dradetor.broker.bean.IndexAdListRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.Logger;

class HomeAdCallback extends BeanResponseHandler<IndexAdListRsp> {

    final HomeFragment fragment;

    public HomeAdCallback(HomeFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String tag, IndexAdListRsp result) {
        if (isSuccessCode(result) && result.data != null) {
            // adInfos is replaced even when the new list is null or empty; indexAds and bannerAds
            // then keep their earlier contents.
            fragment.adInfos = result.data.adList;
            if (fragment.adInfos != null && fragment.adInfos.size() > 0) {
                // Both lists are cleared before refilling, so ads from an earlier reply do not
                // pile up.
                fragment.indexAds.clear();
                fragment.bannerAds.clear();
                fragment.hasAds = true;
                for (int i = 0, len = fragment.adInfos.size(); i < len; i++) {
                    fragment.indexAds.add(fragment.adInfos.get(i));
                }
                fragment.showAds();
            } else {
                fragment.hasAds = false;
            }
        } else {
            fragment.hasAds = false;
        }
    }

    @Override
    public void onError(String msg) {
        Logger.error(tag, "getIndexAd error");
        fragment.hasAds = false;
    }
}
