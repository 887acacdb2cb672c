/*
 * Handles the server reply to a call check that the contact-list fragment starts when a non-Broker
 * user taps call. It reads the remaining free-call minutes and either opens the call-choice dialog
 * or shows a toast. Each instance is built for one tap and keeps the tapped item, whose uid and
 * phone go into the dialog and its tracking parameters.
 */
package com.dradetor.uilib.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DialogUtils;
import com.dradetor.framework.view.ToastHelper;
import com.dradetor.uilib.R;

class CallCheckCallback extends BeanResponseHandler<RemainMinBean> {
    private final LJContactListActivityFragment fragment;
    private final LJContactListItem item;

    CallCheckCallback(LJContactListActivityFragment fragment, Context context, boolean showDialog,
                      LJContactListItem item) {
        super(context, showDialog);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    protected void handleResponse(String responseResult, RemainMinBean rsp) {
        super.handleResponse(responseResult, rsp);
        // A missing body or data block ends handling quietly, after the base class has already
        // run.
        if (rsp == null || rsp.data == null) {
            return;
        }
        // Zero counts as usable, so remain 0 still opens the dialog; only a negative value leads
        // to the toast.
        if (rsp.data.remain >= 0) {
            String param = ActionParams.buildJson("contactId", item.contactUid,
                    "contactPhone", item.contactPhone);
            DialogUtils.createFreeCallDialog(context, rsp.data.remain, item.contactPhone, rsp.data.kpq
                    , "contacts_list.phone_click.mobile_call",
                    "contacts_list.phone_click.free_call", param);
        } else {
            ToastHelper.makeText(context, R.string.free_call_loji_phone_call_remain_min_zero,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
