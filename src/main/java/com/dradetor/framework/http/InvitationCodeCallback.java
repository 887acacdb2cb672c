package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.bean.UserInvitationCodeInfoRsp;
import com.dradetor.framework.bean.UserInvitationInfo;

/**
 * First step of the invitation lookup. It stores the code info into the shared invitation object
 * and then starts the list request. It forwards loading and errors to the caller's callback.
 */
final class InvitationCodeCallback extends BeanResponseHandler<UserInvitationCodeInfoRsp> {
    final BeanResponseHandler callback;
    final UserInvitationInfo invitation;
    final Context context;

    InvitationCodeCallback(Context context, boolean showErrorToast, BeanResponseHandler callback,
                           UserInvitationInfo invitation, Context context1) {
        super(context, showErrorToast);
        this.callback = callback;
        this.invitation = invitation;
        this.context = context1;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        callback.showLoading();
    }

    @Override
    protected void onSuccess(String url, UserInvitationCodeInfoRsp bean) {
        // If checkSuccess fails, nothing is forwarded from here, so the caller gets no onSuccess.
        if (checkSuccess(bean)) {
            invitation.codeInfo = bean.data.data;
            // query invitation List
            HttpClient.postParams(context,
                    ApiUrls.buildApiUrl("user/sharerecord/list"), null, (BaseHttpCallback) new InvitationListCallback(InvitationCodeCallback.this, context, false));
        }
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        callback.onError(errorMsg);
    }
}
