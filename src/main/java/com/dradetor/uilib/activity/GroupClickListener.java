/*
 * Returns true for every group click, which consumes it. The list's default expand and collapse
 * therefore never runs, and groups stay open after expandAllGroups.
 */
package com.dradetor.uilib.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ContactGroupDetailActivity activity;

    GroupClickListener(ContactGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i,
                                long l) {
        return true;
    }
}
