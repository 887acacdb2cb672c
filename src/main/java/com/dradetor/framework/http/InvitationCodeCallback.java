/*
 * First stage of the invitation lookup. It receives the share-code response, stores its data in
 * the shared UserInvitationInfo, then starts the share-record list request with an
 * InvitationListCallback that points back here. It forwards showLoading and errors to the outer
 * callback. The list stage later forwards hideLoading and the final result, so the outer callback
 * sees one loading span across both requests.
 */
package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.bean.UserInvitationCodeInfoRsp;
import com.dradetor.framework.bean.UserInvitationInfo;

final class InvitationCodeCallback extends BeanResponseHandler<UserInvitationCodeInfoRsp> {
    final BeanResponseHandler callback;
    final UserInvitationInfo invitation;
    final Context listContext;

    InvitationCodeCallback(Context context, boolean showErrorToast, BeanResponseHandler callback,
                           UserInvitationInfo invitation, Context listContext) {
        super(context, showErrorToast);
        this.callback = callback;
        this.invitation = invitation;
        this.listContext = listContext;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        callback.showLoading();
    }

    @Override
    protected void onSuccess(String url, UserInvitationCodeInfoRsp bean) {
        // When checkSuccess returns false, no list request is made and the outer callback gets
        // nothing from this method.
        if (checkSuccess(bean)) {
            invitation.codeInfo = bean.data.data;
            // query invitation List
            HttpClient.postParams(listContext,
                    ApiUrls.buildApiUrl("user/sharerecord/list"), null, new InvitationListCallback(InvitationCodeCallback.this, listContext, false));
        }
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        callback.onError(errorMsg);
    }
}
