/*
 * Click handler that closes the line goods fragment's menuPopup. It expects menuPopup to exist
 * when clicked.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class LineGoodsDismissClick implements View.OnClickListener {

    final LineGoodsFragment fragment;

    LineGoodsDismissClick(LineGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.menuPopup.dismiss();
    }
}
