package com.dradetor.framework.utils;

import android.view.View;

public class ViewUtils {

    /**
     * Selects the view at index and clears the others; -1 clears them all.
     */
    public static void selectIndex(View[] views, int index) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                // Any index outside the array, not only -1, clears every view. Null entries are
                // skipped.
                views[i].setSelected(i == index);
            }
        }
    }
}
