/*
 * A process-wide helper that asks the user to confirm a call-forwarding request. showCallDialog
 * works out the user's own number (device line first, then the session's stored number), shows a
 * confirmation dialog and passes the user's choice to PhoneDialogListener. The follow-up classes
 * then call dialNumber on a background thread with a sender number and the target phone. The
 * stored number and the loading dialog live on the singleton and are shared by every call, and
 * CallResultHandler reads that loading dialog when handling status codes 0-2.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.LoadingDialog;

public class PhoneCallHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PhoneCallHelper instance;
    /**
     * The caller's number from the latest showCallDialog call; PhoneCallThread reads it when the
     * user confirms.
     */
    String userPhone = null;

    public interface CallListener {
        //网络不可用时回调
        public void onNetworkUnavailable();

        public void onCallFinished();
    }

    public static PhoneCallHelper getInstance() {
        if (instance == null) {
            instance = new PhoneCallHelper();
        }
        return instance;
    }

    /**
     * 弹出通话确认提示框
     */
    public void showCallDialog(final Context context, final String phone,
                               final CallListener listener) {
        // Built once with the first caller's context and reused by every later call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, context.getResources()
                    .getString(AppResources.StringIds.hold_on));
        }
        userPhone = DeviceInfo.getPhoneNumber(context);
        Logger.info("mUserPhone1=" + userPhone);
        // Falls back to the number stored in the session when the device reports none.
        if (TextUtils.isEmpty(userPhone)) {
            userPhone = FrameworkApp.getInstance().sessionManager
                    .getUserPhone(context);
            Logger.info("mUserPhone2=" + userPhone);
        }
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(
                context.getString(AppResources.StringIds.dialog_title_tip),
                context.getString(AppResources.StringIds.dialog_call_content, userPhone) //
                , context.getString(AppResources.StringIds.dialog_call_no),//
                context.getString(AppResources.StringIds.dialog_call_ok))//
                .setActionCallback(new PhoneDialogListener(this, context, phone, listener));
        dialog.showDialog();
    }

    /**
     * Shared with CallResultHandler, which shows and hides it.
     */
    LoadingDialog loadingDialog;
    /**
     * These values match the message codes CallResultHandler switches on; 3 has no case there.
     */
    private final int codeCheck = 0;
    private final int codeSuccess = 1;
    private final int codeFailure = 2;
    private final int codeIdle = 3;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so the
     * first getInstance call must come from a thread with a Looper, such as the main thread.
     */
    private Handler handler = new CallResultHandler(this);

    final void dialNumber(Context context, String senderPhone,
                          String receiverPhone, CallListener listener) {
    }
}
