/*
 * Shows the pending contact requests in NewContactsActivity. After the base handling, and only
 * while the activity is not finishing, a successful reply either switches to the empty view or
 * stores the list and binds it to the adapter, creating the adapter on first use. The reload hook
 * calls loadContacts again.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.adapter.NewContactsAdapter;
import com.dradetor.framework.bean.NewContactsRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class NewContactsListCallback extends ParentLayoutResponseHandler<NewContactsRsp> {
    final NewContactsActivity activity;

    NewContactsListCallback(NewContactsActivity activity, Context context, boolean showLoading, View contentView) {
        super(context, showLoading, contentView);
        this.activity = activity;
    }

    @Override
    protected void reload() {
        activity.loadContacts();
    }

    @Override
    protected void handleResponse(String json, NewContactsRsp rsp) {
        super.handleResponse(json, rsp);
        if (!activity.isFinishing()) {
            if (checkSuccess(rsp)) {
                // A null data or requestList changes nothing. An empty list, by contrast, shows
                // the empty state.
                if (rsp.data != null && rsp.data.requestList != null) {
                    if (rsp.data.requestList.isEmpty()) {
                        activity.showEmpty();
                    } else {
                        activity.contacts = rsp.data.requestList;
                        activity.ensureEmptyShown();
                        // The first load with entries creates the adapter, attaches it to the list
                        // and registers the activity as its listener. Later loads only swap in the
                        // new data and refresh.
                        if (activity.contactsAdapter == null) {
                            activity.contactsAdapter = new NewContactsAdapter(context, activity.contacts);
                            activity.contactsList.setAdapter(activity.contactsAdapter);
                            activity.contactsAdapter.setListener(activity);
                        } else {
                            activity.contactsAdapter.setContacts(activity.contacts);
                            activity.contactsAdapter.refresh();
                        }
                    }
                }
            }
        }
    }

}
