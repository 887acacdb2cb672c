package com.dradetor.uilib.adapter;

import android.content.Context;

import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.uilib.huanxin.utils.ChatUtils;

/**
 * Stores user info fetched for a chat uid and then refreshes that uid's rows in the message
 * adapter.
 */
class UserInfoCallback extends BeanResponseHandler<EMUserInfoListRsp> {
    final ChatAdapter this$0;
    final String val$uid;

    UserInfoCallback(ChatAdapter outer$0, Context context, boolean showDialog, String uid) {
        super(context, showDialog);
        this.this$0 = outer$0;
        this.val$uid = uid;
    }

    @Override
    protected void onSuccess(final String s, final EMUserInfoListRsp emUserInfoListRsp) {
        super.onSuccess(s, emUserInfoListRsp);
        // A null response, a non-zero code, or a missing or empty data list stops here, so nothing
        // is saved or refreshed.
        if (emUserInfoListRsp == null || emUserInfoListRsp.code != 0 || emUserInfoListRsp.data == null || emUserInfoListRsp.data.data == null || emUserInfoListRsp.data.data.isEmpty()) {
            return;
        }
        final EMUserInfo emUserInfo = emUserInfoListRsp.data.data.get(0);
        // Every returned entry is saved, not just the first one.
        ChatUtils.saveUserInfos(emUserInfoListRsp.data.data);
        this$0.refreshUserInfo(val$uid);
    }
}
