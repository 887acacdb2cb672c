package com.dradetor.broker.widget;

import android.view.View;

/**
 * A click on the footer loads the next page, like pulling it up.
 */
class FooterClickListener implements View.OnClickListener {
    final XListViewDriver listView;

    FooterClickListener(XListViewDriver listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
