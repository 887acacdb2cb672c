/*
 * A background task that cancels every call on the shared client tagged with this context's class
 * name, the same tag HttpClient assigns.
 */
package com.dradetor.framework.http;

import android.content.Context;

/**
* 取消上下文对应的请求
*/
final class CancelRequestTask implements Runnable {

    final Context context;

    /**
     * 设置待取消请求的任务，并提供上下文信息
     * @param context
     */
    CancelRequestTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        HttpClient.client.cancel(context.getClass().getName());
    }
}
