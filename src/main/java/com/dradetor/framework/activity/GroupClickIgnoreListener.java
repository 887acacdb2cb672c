/*
 * Group-click listener for an ExpandableListView that always returns true, marking every group
 * click as handled so the list does not expand or collapse that group.
 */
package com.dradetor.framework.activity;

import android.app.Activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickIgnoreListener implements ExpandableListView.OnGroupClickListener {

    final Activity activity;

    GroupClickIgnoreListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
