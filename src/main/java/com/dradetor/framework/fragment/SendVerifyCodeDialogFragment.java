package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.VerifyCodeTimer2;

/**
 * 确认到达（签收回单）对话框：给货主发送签收验证码短信，输入货主告知的验证码后确认签收。
 * <p/>
 * 结果通过 OnVerifyCodeListener 交给调用方。
 */
public class SendVerifyCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_ORDER_ID = "orderId";

    String orderId;
    EditText codeInput;
    TextView resendView;
    /**
     * The listener is not kept in the arguments; after the dialog is recreated it is null, and
     * onSigned then only dismisses.
     */
    OnVerifyCodeListener listener;

    public interface OnVerifyCodeListener {
        void onVerifyCodeResult(String result);
    }

    /**
     * The order id goes through the arguments so it survives recreation of the dialog.
     */
    public static SendVerifyCodeDialogFragment newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, orderId);
        SendVerifyCodeDialogFragment fragment = new SendVerifyCodeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SendVerifyCodeDialogFragment setOnVerifyCodeListener(OnVerifyCodeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getArguments() == null ? null : getArguments().getString(ARG_ORDER_ID);
    }

    @Override
    protected void applyDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleRes.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(AppResources.LayoutRes.dialog_send_verify_code, container, false);
        codeInput = (EditText) view.findViewById(AppResources.ViewIds.et_verify_code);
        resendView = (TextView) view.findViewById(AppResources.ViewIds.tv_recover);
        resendView.setOnClickListener(this);
        view.findViewById(AppResources.ViewIds.button_cancel).setOnClickListener(this);
        view.findViewById(AppResources.ViewIds.button_ok).setOnClickListener(this);

        // 打开时即给货主发送一次验证码；倒计时未结束时只显示剩余秒数
        VerifyCodeTimer2 timer = VerifyCodeTimer2.getInstance(context).withTextView(resendView);
        // The timer comes from getInstance and is shared, so a countdown survives closing and
        // reopening the dialog.
        if (timer.isReady()) {
            sendCode();
        } else {
            timer.startCountdown();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches the view so the shared timer no longer writes to a destroyed TextView.
        VerifyCodeTimer2.getInstance(context).withTextView(null);
        super.onDestroyView();
    }

    void sendCode() {
        // The countdown starts only in SignReceiptSmsCallback after the server confirms the send,
        // so a failed send can be retried at once.
        ApiRequests.sendSignReceiptSms(context, orderId, new SignReceiptSmsCallback(this, context, true));
    }

    void startCountdown() {
        VerifyCodeTimer2.getInstance(context).withTextView(resendView).startCountdown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.tv_recover) {
            sendCode();
        } else if (id == AppResources.ViewIds.button_cancel) {
            dismiss();
        } else if (id == AppResources.ViewIds.button_ok) {
            String code = codeInput.getText().toString().trim();
            // An empty code is refused here without a request.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(context, AppResources.StringIds.need_sms_verify_code, Toast.LENGTH_SHORT).show();
                return;
            }
            ApiRequests.doSignReceipt(context, orderId, code, new SignReceiptCallback(this, context, true));
        }
    }

    void onSigned(String message) {
        if (listener != null) {
            listener.onVerifyCodeResult(message);
        }
        // Allows state loss because the reply may arrive after the host has saved its state.
        dismissAllowingStateLoss();
    }
}
