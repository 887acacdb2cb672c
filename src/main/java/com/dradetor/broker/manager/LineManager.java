package com.dradetor.broker.manager;

import android.content.Context;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.order.BrokerDataCache;

import java.util.List;

/**
 * 我的线路：已审核和待审核两份列表，存放在BrokerDataCache中。
 * 加载完成后发出EventBus消息"my_auth_lines_update"。
 */
public class LineManager {
    private static LineManager instance = new LineManager();

    public static LineManager getInstance() {
        return instance;
    }

    /**
     * 加载已审核的线路
     */
    public void requestAuthedLines(Context context, boolean cancelable) {
        BrokerDataCache.getInstance().loadLines(context, cancelable);
    }

    /**
     * 加载待审核的线路
     */
    public void requestWaitAuthLines(Context context, boolean cancelable) {
        BrokerApplication app = BrokerApplication.getInstance2();
        if (app.sessionManager.isLoggedIn(context)) {
            BrokerApi.listLines(context, false, new WaitAuthLinesCallback(context, cancelable));
        }
    }

    public List<BrokerLinersListBean.LinesItem> getAuthedLines() {
        return BrokerDataCache.getInstance().getLines();
    }

    public List<BrokerLinersListBean.LinesItem> getWaitAuthLines() {
        return BrokerDataCache.getInstance().getAuthLines();
    }
}
