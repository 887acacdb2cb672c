package com.dradetor.broker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradetor.broker.activity.LoginActivity;
import com.dradetor.broker.order.BrokerDataCache;
import com.dradetor.framework.utils.ActivityRouter;

class SessionExpiredListener implements ActivityRouter.Navigation {
    final BrokerApplication application;
    
    SessionExpiredListener(BrokerApplication application_) {
        application = application_;
    }
    
    @Override
    public void perform(Context context) {
        BrokerDataCache.clearCache();
        Intent intent = new Intent(context, LoginActivity.class);
        // Handlers may be built with the application context, which needs a new task to start a page.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
