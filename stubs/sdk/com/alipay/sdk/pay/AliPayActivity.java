// Stand-in for the Alipay SDK's payment screen (the SDK can't be had here). a(activity, payInfo,
// requestCode) opens it for a result; it answers at once and closes. The answer is UNPAID
// (RESULT_CANCELED) unless a test has called setPaid(true), then RESULT_OK. The screen must be
// declared in the app's manifest.
package com.alipay.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AliPayActivity extends Activity {

    public static final String EXTRA_PAY_INFO = "payInfo";

    private static volatile boolean paid;

    /**
     * For tests only: whether the next payments succeed.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void a(Activity activity, String payInfo, int requestCode) {
        Intent intent = new Intent(activity, AliPayActivity.class);
        intent.putExtra(EXTRA_PAY_INFO, payInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String payInfo = getIntent().getStringExtra(EXTRA_PAY_INFO);
        boolean ok = paid && payInfo != null && payInfo.length() > 0;
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
