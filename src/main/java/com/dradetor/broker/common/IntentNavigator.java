/*
 * Routes detail screens through MainActivity. The start methods launch MainActivity with a
 * "jumpTo" extra that names the target activity, along with its data. handleJumpTo reads that
 * extra back from an activity's intent and starts the named activity with the same extras.
 */
package com.dradetor.broker.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradetor.broker.activity.MainActivity;

public class IntentNavigator {
    public static void startGoodsDetail(Context context, String id) {
        Bundle data = new Bundle();
        data.putString("orderId", id);
        startMainWithJumpTo(context, "GoodsDetailActivity", data);
    }

    public static void startOrderDetail(Context context, String id) {
        Bundle data = new Bundle();
        data.putString("orderId", id);
        startMainWithJumpTo(context, "OrderDetailActivity", data);
    }

    /**
     * target must be a simple class name in the activity subpackage, because handleJumpTo builds
     * the full class name from it.
     */
    public static void startMainWithJumpTo(Context context, String target, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("jumpTo", target);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    public static void handleJumpTo(Activity activity) {
        Intent intent = activity.getIntent();
        String jumpTo = intent.getStringExtra("jumpTo");
        if (!TextUtils.isEmpty(jumpTo)) {
            Intent intent1 = new Intent();
            String classPkg = "com.dradetor.broker";
            intent1.setClassName(classPkg, classPkg + ".activity." + jumpTo);
            // Every extra is copied, including jumpTo itself.
            intent1.putExtras(intent.getExtras());
            activity.startActivity(intent1);
        }
    }
}
