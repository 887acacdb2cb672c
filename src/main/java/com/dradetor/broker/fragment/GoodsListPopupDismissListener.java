/*
 * When the goods list popup closes, turns endIcon back by calling rotateArrow with false.
 */
package com.dradetor.broker.fragment;

import android.widget.PopupWindow;

class GoodsListPopupDismissListener implements PopupWindow.OnDismissListener {

    final GoodsListFragment fragment;

    GoodsListPopupDismissListener(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // 旋转偏移箭头
        fragment.rotateArrow(fragment.endIcon, false);
    }
}
