package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.bean.StartADsInfo;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Stores the start-up ad list as its raw json under StartAdManager.AD_INFO_KEY and starts loading
 * the ad images. A failed reply keeps the list stored last time.
 */
class AdInfoCallback extends BeanResponseHandler<StartADsInfo> {

    final Context storeContext;

    AdInfoCallback(Context context, Context storeContext) {
        // False: no loading indicator for this background request.
        super(context, false);
        this.storeContext = storeContext;
    }

    @Override
    protected void handleResponse(String content, StartADsInfo result) {
        // Only code 0 replaces the stored json. The raw content is stored, not the parsed bean,
        // and the images are cached only after it is stored.
        if (result != null && result.code == 0) {
            ConfigStore.getInstance(storeContext).putString(StartAdManager.AD_INFO_KEY, content);
            StartAdManager.cacheAds(storeContext);
        }
    }
}
