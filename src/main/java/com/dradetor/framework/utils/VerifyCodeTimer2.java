/*
 * A single shared 60-second countdown, ticking once a second, that drives a TextView. Starting it
 * disables the view and shows the seconds left, and finishing restores the view's text and enables
 * it again. Because it is a singleton, the running count carries over when a new TextView is
 * attached through withTextView, and calling startCountdown mid-count only redraws the remaining
 * time.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class VerifyCodeTimer2 extends CountDownTimer {

    private static VerifyCodeTimer2 instance;
    /**
     * True before the first start and after each finish; the timer restarts only then, or once
     * secondsLeft reaches 0.
     */
    private boolean ready = true;
    private TextView textView;
    /**
     * Holds -1 until the first tick; 59500 ms left gives 59.
     */
    private long secondsLeft = -1;
    /**
     * The context from the first getInstance call, used to format the countdown text.
     */
    private Context context;

    private VerifyCodeTimer2(Context context) {
        super(60 * 1000, 1000);
        this.context = context;
    }

    public static VerifyCodeTimer2 getInstance(Context context) {
        if (instance == null) {
            instance = new VerifyCodeTimer2(context);
        }
        return instance;
    }

    public VerifyCodeTimer2 withTextView(TextView tv) {
        this.textView = tv;
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    public synchronized void startCountdown() {
        if (textView != null)
            textView.setEnabled(false);
        if (ready || secondsLeft == 0) {
            instance.start();
            ready = false;
        } else {
            if (textView != null)
                textView.setText(context.getString(AppResources.StringIds.recover_countdown, secondsLeft));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!ready) {
            secondsLeft = millisUntilFinished / 1000;
            if (textView != null)
                textView.setText(context.getString(AppResources.StringIds.recover_countdown, secondsLeft));
        }
    }

    @Override
    public void onFinish() {
        if (textView != null) {
            textView.setText(AppResources.StringIds.recover);
            textView.setEnabled(true);
        }
        ready = true;
    }

}
