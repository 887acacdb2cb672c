/*
 * Joins the multi-selected tag labels with single spaces and shows them in the tag view, keeping
 * the selection itself as the view's tag.
 */
package com.dradetor.broker.fragment;

import android.util.SparseArray;
import android.widget.TextView;

import com.dradetor.framework.view.GridPickerDialog;

class CarTagSelectedListener implements GridPickerDialog.OnMultiSelectListener {
    ChangeCarDetailFragment fragment;
    TextView tagView;

    CarTagSelectedListener(ChangeCarDetailFragment fragment, TextView tagView) {
        this.fragment = fragment;
        this.tagView = tagView;
    }

    @Override
    public void onMultiSelected(SparseArray<String> selectedOptions) {
        String tag = "";
        for (int i = 0; i < selectedOptions.size(); i++) {
            tag = tag + selectedOptions.valueAt(i) + " ";
        }
        // Drops the trailing space: with options "A" and "B" the loop builds "A B " and this
        // yields "A B". An empty selection leaves "".
        if (tag.endsWith(" ")) {
            tag = tag.substring(0, tag.length() - 1);
        }

        // The SparseArray is stored on the view, so the picked positions stay with it alongside
        // the joined text.
        tagView.setTag(selectedOptions);
        tagView.setText(tag);
    }
}
