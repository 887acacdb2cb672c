/*
 * Receives the start callbacks of the Baidu trace service and only logs them: the start result
 * code with its message, and each pushed message with its type. It keeps the TraceManager given to
 * its constructor.
 */
package com.dradetor.framework.utils;

import com.baidu.trace.OnStartTraceListener;

/**
 * 开启轨迹服务监听器
 */
class TraceStartListener implements OnStartTraceListener {

    TraceStartListener(TraceManager v) {
        holder = v;
    }

    final TraceManager holder;

    // 开启轨迹服务回调接口（code : 消息编码，message : 消息内容）
    @Override
    public void onTraceCallback(int code, String message) {
        Logger.debug("开启轨迹服务回调接口消息 [消息编码 : " + code + "，消息内容 : " + message + "]");
    }

    // 轨迹服务推送接口（用于接收服务端推送消息，messageType : 消息类型，message : 消息内容）
    @Override
    public void onTracePushCallback(byte messageType, String message) {
        Logger.debug("轨迹服务推送接口消息 [消息类型 : " + messageType + "，消息内容 : " + message + "]");
    }
}
