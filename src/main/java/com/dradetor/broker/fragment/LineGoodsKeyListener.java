/*
 * Closes the line goods fragment's menuPopup when a back key event reaches the view.
 */
package com.dradetor.broker.fragment;

import android.view.KeyEvent;
import android.view.View;

class LineGoodsKeyListener implements View.OnKeyListener {

    final LineGoodsFragment fragment;

    LineGoodsKeyListener(LineGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.menuPopup.dismiss();
        }
        // The event action is not checked, so both key down and key up dismiss. Returning false
        // lets the key event continue to other handlers.
        return false;
    }
}
