/*
 * Reacts to an ad image finishing its load by moving the first pending ad from the home fragment's
 * indexAds into bannerAds and then calling showAds. The other loading events do nothing.
 */
package com.dradetor.broker.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.dradetor.framework.utils.ImageLoadHelper;

class AdImageLoadListener implements ImageLoadHelper.ImageLoadingListener {

    final HomeFragment fragment;

    AdImageLoadListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Expects indexAds to hold at least one ad, because remove(0) on an empty list throws.
        // Each completed load moves one ad, in queue order.
        fragment.bannerAds.add(fragment.indexAds.remove(0));
        fragment.showAds();
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
