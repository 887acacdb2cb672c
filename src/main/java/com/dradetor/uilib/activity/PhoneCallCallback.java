/*
 * Handles the server's answer to the free-call check for one contact. The base handler runs first,
 * and a null bean or null data ends the call there. Otherwise the reply's remain and kpq values,
 * the contact's phone and a JSON of the contact's uid and phone go to DialogUtils, which builds a
 * dialog offering a mobile call or a free call. The two event keys label those two choices.
 */
package com.dradetor.uilib.activity;

import android.content.Context;

import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DialogUtils;

class PhoneCallCallback extends BeanResponseHandler<RemainMinBean> {
    final ContactGroupDetailActivity activity;
    final LJContactListItem item;

    PhoneCallCallback(ContactGroupDetailActivity activity, Context context,
                             boolean showDialog,
                             LJContactListItem item) {
        super(context, showDialog);
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected void handleResponse(String s, RemainMinBean remainMin) {
        // Calls the base handler before the null checks, so its processing happens even for an
        // empty reply.
        super.handleResponse(s, remainMin);
        if (remainMin == null || remainMin.data == null) {
            return;
        }
        // Built from the key and value pairs given, using the item captured when the request was
        // sent.
        String actionParams = ActionParams.buildJson(
        		"contactId", item.contactUid,
        		"contactPhone", item.contactPhone);

        DialogUtils.createFreeCallDialog(context, remainMin.data.remain,
            item.contactPhone, remainMin.data.kpq,
           "contacts_list.goto_contacts_group_detail.phone_click.mobile_call",
           "contacts_list.goto_contacts_group_detail.phone_click.free_call", actionParams);
    }

    @Override
    public void onError(String s) {
        super.onError(s);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
