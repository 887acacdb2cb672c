/*
 * Handles the remaining free-call minutes reply for a tapped contact in
 * LJContactListActivityFragment. A remain of zero or more opens a dialog offering a mobile call or
 * a free call to the contact's phone. The dialog receives the remaining minutes, kpq, both
 * analytics event names and a payload with the contact id and phone. A negative remain shows a
 * toast instead.
 */
package com.dradetor.framework.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DialogUtils;
import com.dradetor.framework.view.ToastHelper;

class RemainMinCallback extends BeanResponseHandler<RemainMinBean> {
    final LJContactListActivityFragment fragment;
    /**
     * The tapped contact; its id and phone feed both the dialog and the event payload.
     */
    final LJContactListItem item;

    RemainMinCallback(LJContactListActivityFragment fragment, Context context, boolean showLoading, LJContactListItem item) {
        super(context, showLoading);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    protected void onSuccess(String rawJson, RemainMinBean bean) {
        super.onSuccess(rawJson, bean);
        // A null bean or data ends the handler silently. This callback never calls checkSuccess,
        // so only these two nulls are screened.
        if (bean == null || bean.data == null) {
            return;
        }
        // Zero counts as available. For example, remain 0 opens the dialog, and only values below
        // zero, such as -1, show the toast.
        if (bean.data.remain >= 0) {
            String p = ActionParams.buildJson("contactId", item.contactUid,
                    "contactPhone", item.contactPhone);

            DialogUtils.createFreeCallDialog(context, bean.data.remain, item.contactPhone, bean.data.kpq,
                    "contacts_list.phone_click.mobile_call",
                    "contacts_list.phone_click.free_call", p);
        } else {
            ToastHelper.makeText(context,
                    R.string.free_call_loji_phone_call_remain_min_zero, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both this override and showLoading only forward to the base class and add no behaviour.
     */
    @Override
    public void onError(String errorJson) {
        super.onError(errorJson);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
