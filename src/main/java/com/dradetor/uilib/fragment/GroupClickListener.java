/*
 * Consumes every group header click by returning true, so tapping never expands or collapses a
 * group; the fragment keeps all groups expanded.
 */
package com.dradetor.uilib.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final LJContactListActivityFragment fragment;

    GroupClickListener(LJContactListActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
