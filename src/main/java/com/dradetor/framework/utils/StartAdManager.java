/*
 * Keeps the start-screen ads whose images have loaded and picks the one to show now. cacheAds
 * parses the JSON stored under AD_INFO_KEY, empties adList and starts a Picasso load per ad; each
 * load callback adds its ad to adList only on success. getCurrentAd then returns the first listed
 * ad whose time window contains the current second. requestAds hands the fetch to
 * ApiRequests.getLoading with an AdInfoCallback.
 */
package com.dradetor.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dradetor.framework.bean.ADInfo;
import com.dradetor.framework.bean.StartADsInfo;
import com.dradetor.framework.http.ApiRequests;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StartAdManager {

    public static final String AD_INFO_KEY = "startActivity_ADinfo";

    /**
     * Guarded by synchronizing on the list itself; its order is the order in which images finished
     * loading, not the order from the stored JSON.
     */
    private static List<ADInfo> adList = new ArrayList<ADInfo>();

    // Picasso keeps a Target only weakly, so the loads in progress are held here until they end
    private static List<Target> pendingLoads = new ArrayList<Target>();

    public static final ADInfo getCurrentAd(Activity context) {
        if (context == null)
            return null;
        // With no stored JSON no ad is returned, even if adList still holds entries.
        String adInfo = ConfigStore.getInstance(context).getString(AD_INFO_KEY, "");
        if (!TextUtils.isEmpty(adInfo)) {
            synchronized (adList) {
                for (ADInfo ad : adList) {
                    if (isInTimeRange(ad.startTime, ad.endTime))
                        return ad;
                }
            }
        }
        return null;
    }

    static void cacheAds(Context context) {
        String adInfo = ConfigStore.getInstance(context).getString(AD_INFO_KEY, "");
        if (!TextUtils.isEmpty(adInfo)) {
            StartADsInfo starADsInfo = GsonUtils.getGson().fromJson(adInfo, StartADsInfo.class);
            // Only a response with code 0 and a non-null list replaces the cached ads; anything
            // else leaves adList as it was.
            if (starADsInfo != null && starADsInfo.code == 0 && starADsInfo.data != null && starADsInfo.data.list != null) {
                List<ADInfo> newADs = starADsInfo.data.list;
                synchronized (adList) {
                    adList.clear();
                }
                // an ad becomes available only once its image has loaded
                for (ADInfo ad : newADs) {
                    AdLoadCallback target = new AdLoadCallback(ad);
                    pendingLoads.add(target);
                    Picasso.with(context).load(ad.img).into(target);
                }
            }
        }
    }

    /**
     * Parses both times as yyyy-MM-dd HH:mm:ss and compares them with the current time cut to
     * whole seconds by formatting and reparsing it. Both bounds are exclusive: a current time
     * equal to the start or end second gives false, as does an unparseable time.
     */
    public static final boolean isInTimeRange(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            Date now = format.parse(format.format(new Date(System
                    .currentTimeMillis())));
            return now.after(start) && now.before(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static final void requestAds(Context context) {
        ApiRequests.getLoading(context, new AdInfoCallback(context, context));
    }

    private static class AdLoadCallback implements Target {

        private final ADInfo adInfo;

        AdLoadCallback(ADInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            pendingLoads.remove(this);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            pendingLoads.remove(this);
            synchronized (adList) {
                adList.add(adInfo);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    }
}
