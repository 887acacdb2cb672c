/*
 * Handles item clicks in UploadSignImgActivity's image list. Entries whose path starts with http
 * open in the image viewer; other entries start the picker.
 */
package com.dradetor.framework.activity;

import android.view.View;
import android.widget.AdapterView;

class UploadSignImgItemClickListener implements AdapterView.OnItemClickListener {
    final UploadSignImgActivity activity;

    UploadSignImgItemClickListener(UploadSignImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {

        // Remote entries pass both the image entry and the imageUrls item at the same position.
        if (activity.images.get(position).startsWith("http")) {
            ImageViewActivity.start(activity.context, activity.images.get(position),
                    activity.imageUrls.get(position));
        } else {
            // The last cell adds a new image, so replaceIndex is -1. Any other local cell is
            // replaced at its own index; for example, tapping cell 2 of 5 sets replaceIndex to 2.
            if (position == activity.imageAdapter.getCount() - 1) {
                // Pick new image
                activity.replaceIndex = -1;
            } else {
                activity.replaceIndex = position;
            }
            activity.pickImage(false);
        }
    }
}
