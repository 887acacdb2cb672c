/*
 * Group-click handler for the contact list's ExpandableListView. It reports every click as
 * handled, so tapping a group header never expands or collapses that group.
 */
package com.dradetor.framework.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ContactsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final LJContactListActivityFragment fragment;

    ContactsGroupClickListener(LJContactListActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
