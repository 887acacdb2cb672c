/*
 * Dialog button listener that opens RegisterActivity from the stored Context, whichever button was
 * pressed.
 */
package com.dradetor.broker.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradetor.broker.activity.RegisterActivity;

final class RegisterClickListener implements DialogInterface.OnClickListener {
    final Context context;

    RegisterClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }
}
