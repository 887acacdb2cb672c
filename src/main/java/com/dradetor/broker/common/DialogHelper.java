/*
 * Builds two dialogs. One is a login prompt whose confirm button opens registration through
 * RegisterClickListener. The other is a safety-tip ConfirmDialog whose confirm action reaches the
 * caller's OnTipConfirmListener through TipCallbackAdapter.
 */
package com.dradetor.broker.common;

import android.app.AlertDialog;
import android.content.Context;

import com.dradetor.broker.R;
import com.dradetor.framework.view.ConfirmDialog;

public class DialogHelper {
    public static void showLoginRequiredDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.please_login)
                .setPositiveButton(R.string.queding, new RegisterClickListener(context)).create();
        dialog.show();
    }

    public static void showSafetyTipDialog(Context context, OnTipConfirmListener callback) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setContent(context.getString(R.string.safety_tip), context.getString(R.string.safety_tip_content), null, context.getString(R.string.ok_i_wont_pay))
                .setActionCallback(new TipCallbackAdapter(callback));
        confirmDialog.showDialog();
    }

    /**
     * Callback for the confirm action of the safety-tip dialog. It may be null, because
     * TipCallbackAdapter checks before calling it.
     */
    public interface OnTipConfirmListener {
        void onConfirm();
    }
}
