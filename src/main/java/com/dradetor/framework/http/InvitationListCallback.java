/*
 * Second stage of the invitation lookup. It copies the share-record list into the parent's
 * UserInvitationInfo, sets code to 0 and message to "", and hands the finished object to the
 * parent's outer callback through handleResponse with a null url. Errors and hideLoading are
 * passed on to that same outer callback.
 */
package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.bean.UserInvitationListInfoRsp;

class InvitationListCallback extends BeanResponseHandler<UserInvitationListInfoRsp> {
    final InvitationCodeCallback parent;

    InvitationListCallback(InvitationCodeCallback parent, Context context,
                           boolean showErrorToast) {
        super(context, showErrorToast);
        this.parent = parent;
    }

    @Override
    protected void onSuccess(String url, UserInvitationListInfoRsp rsp) {
        if (checkSuccess(rsp)) {
            parent.invitation.invitationList = rsp.data.data;
            parent.invitation.code = 0;
            parent.invitation.message = "";
            // output
            parent.callback.handleResponse(null, parent.invitation);
        }
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        parent.callback.onError(errorMsg);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        parent.callback.hideLoading();
    }
}
