/*
 * When run, checks the recommend-owner button in the activity's tab group, which makes it the
 * selected tab.
 */
package com.dradetor.broker.activity;

import com.dradetor.broker.R;

class RecommendFriendsTabRunnable implements Runnable {
    final RecommendFriendsActivity activity;

    RecommendFriendsTabRunnable(RecommendFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tabGroup.check(R.id.tab_recommend_owner);
    }
}
