/*
 * AsyncTask that issues the invitation-code request from doInBackground, creating
 * InvitationListCallback with showLoading false. The Context arguments are not used: the
 * activity's context is used instead, and the result is always 1.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.dradetor.framework.http.ApiRequests;

class InvitationLoadTask extends AsyncTask<Context, Integer, Integer> {
    final MyInvitationActivity activity;

    InvitationLoadTask(MyInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Context... params) {
        return loadInvitations(params);
    }

    protected Integer loadInvitations(Context... params) {
        ApiRequests.getInvitationCode(activity.context,
                new InvitationListCallback(this, activity.context, false));
        return 1;
    }

}
