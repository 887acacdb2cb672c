/*
 * Handles the reply to a remaining-minutes query for one contact on the contact group detail
 * screen. When the reply carries data, it builds action parameters from the contact's uid and
 * phone. It then opens the free-call dialog with the remain value, the phone, the kpq value and
 * two fixed event names.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DialogUtils;

class RemainMinCallback extends BeanResponseHandler<RemainMinBean> {
    final ContactGroupDetailActivity activity;
    final LJContactListItem contactItem;

    RemainMinCallback(ContactGroupDetailActivity activity, Context context, boolean showLoading, LJContactListItem contactItem) {
        super(context, showLoading);
        this.activity = activity;
        this.contactItem = contactItem;
    }

    @Override
    protected void handleResponse(String json, RemainMinBean data) {
        // A reply without data shows no dialog.
        super.handleResponse(json, data);
        // No checkSuccess is applied, so any reply whose data field is set opens the dialog.
        if (data == null || data.data == null) {
            return;
        }
        // The parameters pair the contact's uid and phone, in that order, as JSON key-value pairs.
        String actionParams = ActionParams.buildJson("contactId", contactItem.contactUid,
                "contactPhone", contactItem.contactPhone);
        // The two event strings are passed in a fixed order, after the remain, phone and kpq
        // values.
        DialogUtils.createFreeCallDialog(context, data.data.remain, contactItem.contactPhone, data.data.kpq,
                "contacts_list.goto_contacts_group_detail.phone_click.mobile_call",
                "contacts_list.goto_contacts_group_detail.phone_click.free_call", actionParams);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
