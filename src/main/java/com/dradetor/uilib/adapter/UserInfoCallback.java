/*
 * Handles the user-info response requested for one uid. After the base handler's own onSuccess
 * runs, a response that is null, has a nonzero code or carries no user entries is ignored.
 * Otherwise the entries are saved through ChatUtils.saveUserInfos and the adapter refreshes its
 * rows for that uid.
 */
package com.dradetor.uilib.adapter;

import android.content.Context;

import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.uilib.huanxin.utils.ChatUtils;

class UserInfoCallback extends BeanResponseHandler<EMUserInfoListRsp> {
    final ChatAdapter adapter;
    final String uid;

    UserInfoCallback(ChatAdapter adapter, Context context, boolean showDialog, String uid) {
        super(context, showDialog);
        this.adapter = adapter;
        this.uid = uid;
    }

    @Override
    protected void onSuccess(final String s, final EMUserInfoListRsp emUserInfoListRsp) {
        super.onSuccess(s, emUserInfoListRsp);
        if (emUserInfoListRsp == null || emUserInfoListRsp.code != 0 || emUserInfoListRsp.data == null || emUserInfoListRsp.data.data == null || emUserInfoListRsp.data.data.isEmpty()) {
            return;
        }
        ChatUtils.saveUserInfos(emUserInfoListRsp.data.data);
        adapter.refreshUserInfo(uid);
    }
}
