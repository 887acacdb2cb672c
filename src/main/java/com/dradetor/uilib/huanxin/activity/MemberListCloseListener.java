/*
 * Closes the group member list screen on a click, whichever view was clicked.
 */
package com.dradetor.uilib.huanxin.activity;

import android.view.View;

class MemberListCloseListener implements View.OnClickListener {
    final ChatGroupMemeberListActivity activity;

    MemberListCloseListener(ChatGroupMemeberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
