/*
 * Consumes every group click, so the ExpandableListView does not expand or collapse a group when
 * it is tapped, whichever group it is.
 */
package com.dradetor.uilib.huanxin.activity;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AddChatGroupActivity activity;

    ExpandableGroupClickListener(AddChatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        return true; // 始终返回 true
    }
}
