/*
 * Builds dialogs and shows them at once: a plain progress dialog, and a call dialog that offers a
 * free call, a normal system call or both, depending on type and the free minutes left. Each shown
 * dialog is returned so the caller can dismiss it. The free-call click listener is also handed the
 * dialog, which FreeCallResponseCallback dismisses after a successful reply.
 */
package com.dradetor.framework.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.view.CustomDialog;
import com.dradetor.framework.view.ToastHelper;

public class DialogUtils {

    public static ProgressDialog createProgressDialog(Context context) {
        // Already shown before it is returned, so callers only need to dismiss it.
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setMessage("loadding");
        dlg.show();
        return dlg;
    }

    public static ProgressDialog createProgressDialog(Context context, int message) {
        ProgressDialog dlg = new ProgressDialog(context);
        // message is a string resource id, resolved through the context's resources.
        dlg.setMessage(context.getResources().getText(message));
        dlg.show();
        return dlg;
    }

    /**
     * @param context 上下文
     * @param remain_min_call 剩余免费通话分钟
     */
    public static CustomDialog createFreeCallDialog(Context context, int remain_min_call,
                                         String phone, int type, String callNowEvent, String freeCallEvent, String extra) {

        LayoutInflater minflater = LayoutInflater.from(context);
        View layout = minflater.inflate(AppResources.LayoutRes.dialog_free_call_layout, null);

        // The dialog is created before the type check so it can be passed to the click listener
        // below; on the early-return path it is built but never shown.
        final CustomDialog dialog = new CustomDialog(context, AppResources.StyleRes.dialog,
                layout);

        RelativeLayout useSystemCallLayout = (RelativeLayout) layout.findViewById(AppResources.ViewIds.use_system_call_layout);
        // Type 1 offers only the free call. With no minutes left it shows a toast and returns null
        // without showing anything; otherwise it hides the system-call row and its divider.
        if (type == 1) {
            if (remain_min_call <= 0) {
                ToastHelper.makeText(context,
                        AppResources.StringIds.free_call_loji_phone_call_remain_min_zero,
                        Toast.LENGTH_SHORT).show();
                return null;
            } else {
                useSystemCallLayout.setVisibility(View.GONE);
                layout.findViewById(AppResources.ViewIds.divider).setVisibility(View.GONE);
            }
        } else {
            // For any other type the system-call row stays visible and dials through
            // CallNowClickListener, using the callNowEvent and extra values.
            useSystemCallLayout.setOnClickListener(new CallNowClickListener(
                    callNowEvent, extra, context, phone));
        }

        RelativeLayout useFreeCallLayout = (RelativeLayout) layout.findViewById(AppResources.ViewIds.use_free_call_layout);
        TextView tv = (TextView) layout.findViewById(AppResources.ViewIds.text_view_remain_min_call);
        TextView title = (TextView) layout.findViewById(AppResources.ViewIds.text_view_remain_min_call_title);
        // With zero or negative minutes the free-call row is disabled and greyed, and the title
        // says this month's free minutes are used up. For types other than 1 the dialog still
        // appears, with only the system call usable.
        if (remain_min_call <= 0) {
            title.setText("您当月剩余免费通话为0分钟,\n请等待下个月的免费通话时间");
            useFreeCallLayout.setEnabled(false);
            useFreeCallLayout.setBackgroundResource(AppResources.DrawableRes.bg_free_call_btn_no_min);
            ((TextView) layout.findViewById(AppResources.ViewIds.free_call_btn)).setTextColor(context.getResources().getColor(AppResources.ColorRes.grey_eb));
            ((TextView) layout.findViewById(AppResources.ViewIds.free_call_pay_tip)).setTextColor(context.getResources().getColor(AppResources.ColorRes.grey_9f));
        } else {
            // Only on this path is the minute count shown, formatted by TimeUtils, and the
            // free-call row made clickable.
            tv.setText(TimeUtils.formatMinutesSeconds(remain_min_call));
            useFreeCallLayout
                    .setOnClickListener(new FreeCallClickListener(freeCallEvent,
                            extra, phone, context, dialog));
        }

        dialog.show();
        return dialog;

    }

    public static CustomDialog createFreeCallDialog(
            Context context, int remain_min_call, String phone, String callNowEvent,
            String freeCallEvent, String extra) {
        // Type 0 keeps both options, so this overload never returns null, even with no minutes
        // left.
        return createFreeCallDialog(context, remain_min_call, phone, 0,
                callNowEvent, freeCallEvent, extra);
    }

    public static int createExceptionDialog(Context context) {

        LayoutInflater minflater = LayoutInflater.from(context);
        View layout = minflater.inflate(AppResources.LayoutRes.dialog_exception_cause, null);
        CustomDialog dialog = new CustomDialog(context, AppResources.StyleRes.dialog, layout);
        ListView listViewExcepionCause = (ListView) layout.findViewById(AppResources.ViewIds.listview_exception_cause);
        return 0;

    }

}
