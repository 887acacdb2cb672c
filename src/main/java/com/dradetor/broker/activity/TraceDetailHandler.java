/*
 * Runs UI actions chosen by message code. 0 shows the activity's second loading dialog, 1 hides
 * it, and 99 shows a toast saying there is no trace data. Other codes do nothing.
 */
package com.dradetor.broker.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class TraceDetailHandler extends Handler {
    final TraceDetailActivity activity;

    TraceDetailHandler(TraceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.loadingDialog2.show();
                break;
            case 1:
                activity.loadingDialog2.hide();
                break;
            case 99:
                Toast.makeText(activity.context, "抱歉,暂无行驶轨迹数据!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
