package com.dradetor.broker;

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
    public void onSessionExpired(Context context) {
        BrokerDataCache.clearCache();
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
