/*
 * Group click listener for the contact group detail list. It returns true for every group click,
 * marking the click handled so the list skips its default expand or collapse.
 */
package com.dradetor.framework.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ContactGroupDetailActivity activity;

    GroupClickBlocker(ContactGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }
}
