/*
 * Starts UlShareEntryActivity with a ShareBundle built from the given fields, with the SMS option
 * hidden and the chat-group option shown. No field is checked, so null values go into the bundle
 * as given.
 */
package com.dradetor.uilib.share;

import android.app.Activity;
import android.content.Intent;

import com.dradetor.framework.bean.Order;
import com.dradetor.framework.share.ShareBundle;
import com.dradetor.uilib.activity.UlShareEntryActivity;

public class ShareLauncher {
    public static void startShare(Activity activity, String id, String tag, String title,
                                  String description, String url, String imageUrl, Order order) {
        Intent intent = new Intent(activity, UlShareEntryActivity.class);
        ShareBundle shareBundle = new ShareBundle();
        shareBundle.shareId = id;
        shareBundle.shareTag = tag;
        shareBundle.shareTitle = title;
        shareBundle.shareDescription = description;
        shareBundle.shareUrl = url;
        shareBundle.shareImageUrl = imageUrl;
        shareBundle.shareOrder = order;
        intent.putExtra("key_share_bundle", shareBundle);

        intent.putExtra("is_show_sms", false);
        intent.putExtra("is_show_chat_group", true);
        activity.startActivity(intent);
        // Passing zero for both animations turns off the enter and exit transitions, so the share
        // screen appears without animation.
        activity.overridePendingTransition(0, 0);
    }
}
