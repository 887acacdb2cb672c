/*
 * Logs the outcome of stopping the Baidu trace service: a fixed line on success, or the error code
 * and message on failure. It keeps the TraceManager given to its constructor.
 */
package com.dradetor.framework.utils;

import com.baidu.trace.OnStopTraceListener;

/**
 * 停止轨迹服务监听器
 */
class TraceStopListener implements OnStopTraceListener {

    TraceStopListener(TraceManager v) {
        holder = v;
    }

    final TraceManager holder;

    // 轨迹服务停止成功
    @Override
    public void onStopTraceSuccess() {
        Logger.debug("停止轨迹服务成功");
    }

    // 轨迹服务停止失败（errorCode : 错误编码，message : 消息内容）
    @Override
    public void onStopTraceFailed(int errorCode, String message) {
        Logger.debug("停止轨迹服务接口消息 [错误编码 : " + errorCode + "，消息内容 : " + message + "]");
    }
}
