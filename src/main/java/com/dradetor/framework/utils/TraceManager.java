package com.dradetor.framework.utils;

import com.baidu.trace.HistoryTrackStore;

/**
 * 轨迹服务管理：查询实体（司机）纠偏后的历史轨迹。
 * The answer comes back on a worker thread of the trace service, never on the main thread, and
 * goes to the callback set last.
 */
public class TraceManager {

    /**
     * Created lazily under the class lock, so only one instance is made.
     */
    private static TraceManager instance;

    /**
     * One slot only: setting a callback replaces the previous one for later queries.
     */
    private HistoryCallback historyCallback;

    public static synchronized TraceManager getInstance() {
        if (instance == null) {
            instance = new TraceManager();
        }
        return instance;
    }

    public TraceManager setHistoryCallback(HistoryCallback callback) {
        this.historyCallback = callback;
        return this;
    }

    /**
     * 查询历史轨迹（entityName : 实体名称，simpleReturn : 是否只返回精简结果，startTime / endTime :
     * 起止时间（秒），pageSize : 每页点数，pageIndex : 页码，从1开始）
     */
    public void queryProcessedHistory(final String entityName, final int simpleReturn, final int startTime,
                                      final int endTime, final int pageSize, final int pageIndex) {
        // The callback is read before the thread starts, so a later setHistoryCallback does not
        // redirect this query.
        final HistoryCallback callback = historyCallback;
        Logger.debug("查询历史轨迹 [entity : " + entityName + "，simpleReturn : " + simpleReturn + "，"
                + startTime + " - " + endTime + "]");
        // Each query gets its own new thread, and the callback runs on it, so changes to the UI
        // have to be posted to the main thread.
        new Thread("trace-history") {
            @Override
            public void run() {
                String json = HistoryTrackStore.queryHistory(entityName, startTime, endTime, pageSize, pageIndex);
                if (callback != null) {
                    callback.onHistoryReceived(json);
                }
            }
        }.start();
    }

    /**
     * 历史轨迹回调接口（json : 轨迹服务返回的结果）
     */
    public interface HistoryCallback {
        void onHistoryReceived(String json);
    }
}
