/*
 * Starts a new activity of the stored class from the given context, as one Navigation action for
 * ActivityRouter.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.content.Intent;

final class ActivityJump implements ActivityRouter.Navigation {

    final Class activityClass;

    ActivityJump(Class clazz) {
        activityClass = clazz;
    }

    @Override
    public void perform(Context context) {
        context.startActivity(new Intent(context, activityClass));
    }

}
