/*
 * Holds the broker's route lists and start city in one eagerly created shared instance, with flags
 * that track whether a load is running or finished. loadLines and loadStartCity send requests only
 * for a logged-in session. LinesCallback and StartCityCallback write the results back into this
 * object and post EventBus events so screens can reread it. clearCache empties both lists and
 * resets all four flags.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.bean.StartCityResponse;
import com.dradetor.framework.actions.Notifier;

import java.util.ArrayList;
import java.util.List;

public class BrokerDataCache extends Notifier {
    private static BrokerDataCache instance = new BrokerDataCache();
    /**
     * Static and handed out directly by getLines, so callers hold the live list; setLines refills
     * it in place, which keeps those references valid and up to date.
     */
    private static List<BrokerLinersListBean.LinesItem> lines = new ArrayList<BrokerLinersListBean.LinesItem>();
    private static List<BrokerLinersListBean.LinesItem> authLines = new ArrayList<BrokerLinersListBean.LinesItem>();

    public boolean dataLoaded = false;
    public boolean dataLoading = false;
    public StartCityResponse.StartCity startCity;
    public boolean cityLoaded = false;
    public boolean cityLoading = false;

    public static BrokerDataCache getInstance() {
        return instance;
    }

    public static void clearCache() {
        instance.lines.clear();
        instance.authLines.clear();
        instance.dataLoaded = false;
        instance.dataLoading = false;
        instance.cityLoaded = false;
        instance.cityLoading = false;
    }

    /**
     * data must be non-null: the list is emptied first, and ArrayList.addAll throws on null, which
     * would leave the cache empty.
     */
    public void setLines(List<BrokerLinersListBean.LinesItem> data) {
        lines.clear();
        lines.addAll(data);
    }

    public void setAuthLines(List<BrokerLinersListBean.LinesItem> data) {
        authLines.clear();
        authLines.addAll(data);
    }


    public List<BrokerLinersListBean.LinesItem> getLines() {
        return lines;
    }

    /**
     * 待审核的线路
     */
    public List<BrokerLinersListBean.LinesItem> getAuthLines() {
        return authLines;
    }


    /**
     * dataLoading is raised before the request and lowered again in LinesCallback.hideLoading.
     * Without a logged-in session nothing is sent and no flag changes, yet the method still
     * returns true.
     */
    public boolean loadLines(Context context, boolean cancelable) {
        BrokerApplication app = BrokerApplication.getInstance2();
        if (app.sessionManager.isLoggedIn(context)) {
            dataLoading = true;
            BrokerApi.listLines(context, true, new LinesCallback(this, context, cancelable));
        }
        return true;
    }

    public void loadStartCity(Context context, boolean cancelable) {
        BrokerApplication app = BrokerApplication.getInstance2();
        if (app.sessionManager.isLoggedIn(context)) {
            BrokerApi.getStartCity(context, new StartCityCallback(this, context, cancelable));
        }
    }

}
