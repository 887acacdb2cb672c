/*
 * Handles the server reply to the win-score request sent when the WeChat chat option is tapped in
 * ShareEntryActivity, and shows the reply's message as a short toast.
 */
package com.dradetor.framework.share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.http.BeanResponseHandler;

class SessionShareCallback extends BeanResponseHandler<CommonResult> {
    final ShareEntryActivity activity;

    /**
     * ShareEntryActivity always passes false for progress here.
     */
    SessionShareCallback(ShareEntryActivity activity, Context context, boolean progress) {
        super(context, progress);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String url, CommonResult responseBean) {
        // A rejected reply, or one with a null or empty message, shows nothing.
        if (checkSuccess(responseBean)) {
            if (!TextUtils.isEmpty(responseBean.message)) {
                Toast.makeText(context, responseBean.message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
