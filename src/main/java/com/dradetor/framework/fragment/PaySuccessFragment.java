/*
 * Dialog fragment shown after a payment. It displays a title, a success message and an amount
 * taken from its arguments, falling back to a default string when the title or message is empty.
 * When it starts, it schedules a delayed runnable built with this fragment. When destroyed, it
 * cancels that runnable and reports to the host. The hosting activity must implement
 * BackHandledHost and OnFinishListener, and this fragment registers itself as the back-press
 * handler on creation and whenever it is shown again.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.view.TitleBarView;

public class PaySuccessFragment extends BaseDialogFragment implements com.dradetor.framework.callback.BackPressHandler {

    private TitleBarView titleBar;
    private TextView successTextView;
    private TextView moneyTextView;

    private String title;
    private String successText;
    private String moneyStr;

    private BackHandledHost backHandledHost;
    OnFinishListener finishListener;
    private Handler handler;
    /**
     * Created with this fragment at construction; onStart posts it and onDestroy removes it.
     */
    private Runnable dismissRunnable = new PaySuccessRunnable(this);

    public PaySuccessFragment() {
    }

    public static PaySuccessFragment newInstance(String title, String successText, String moneyStr) {
        PaySuccessFragment fragment = new PaySuccessFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("successText", successText);
        args.putString("moneyStr", moneyStr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the activity implements both host interfaces, so
        // finishListener is set whenever onCreate completes.
        if (getActivity() instanceof BackHandledHost) {
            backHandledHost = (BackHandledHost) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        if (getActivity() instanceof OnFinishListener) {
            finishListener = (OnFinishListener) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement OnFinishListener");
        }
        backHandledHost.setBackPressHandler(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Takes back-press handling again each time the fragment is shown after being hidden.
        if (!hidden && backHandledHost != null) {
            backHandledHost.setBackPressHandler(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        title = bundle.getString("title");
        successText = bundle.getString("successText");
        moneyStr = bundle.getString("moneyStr");

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                AppResources.LayoutRes.fragment_pay_success, null);

        successTextView = (TextView) viewGroup.findViewById(
                AppResources.ViewIds.tv_pay_success);
        moneyTextView = (TextView) viewGroup.findViewById(
                AppResources.ViewIds.tv_pay_money);
        // A null or empty successText falls back to the default success string; the title below
        // uses the same default.
        successTextView.setText(TextUtils.isEmpty(successText) ? getString(AppResources.StringIds.fragment_paySuccess_success) : successText);
        moneyTextView.setText(moneyStr);

        titleBar = (TitleBarView) viewGroup.findViewById(
                AppResources.ViewIds.tbv_fragment_paySuccess_titlebar);
        titleBar.setBackVisiable(false);
        titleBar.setTitle(TextUtils.isEmpty(title) ? getString(AppResources.StringIds.fragment_paySuccess_success) : title);

        return viewGroup;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler binds to the calling thread's looper, the main thread here, and the runnable
        // runs 3000 ms, about three seconds, after start.
        handler = new Handler();
        handler.postDelayed(dismissRunnable, 3000);
    }

    @Override
    public void onDestroy() {
        // Removes the pending dismiss so it cannot run after the dialog is gone, then notifies the
        // host through onPaySuccessFinished.
        if (handler != null) handler.removeCallbacks(dismissRunnable);
        if (finishListener != null) {
            finishListener.onPaySuccessFinished();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        // Returning false leaves the back press to the host's default handling.
        return false;
    }

    /**
     * Host callback invoked from onDestroy once this fragment is going away.
     */
    public interface OnFinishListener {
        public void onPaySuccessFinished();
    }
}
