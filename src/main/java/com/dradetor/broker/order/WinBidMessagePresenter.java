/*
 * Keeps a has-new-win-bid-message flag in AppPreferences. Marking it read or unread writes the
 * flag and posts winTheBidMessage on the default EventBus, so subscribers can read it again
 * through hasNewWinBidMessage.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.constant.BroadcastActions;
import com.dradetor.framework.actions.Notifier;

import de.greenrobot.event.EventBus;

public class WinBidMessagePresenter extends Notifier {

    public WinBidMessagePresenter(Context context) {
        super(context);
    }

    public void markWinBidMessageRead() {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        appPreferences.putBoolean("has_new_win_bid_message", false);
        // The event is posted after the write, so a subscriber reading the flag sees the new
        // value.
        EventBus.getDefault().post(BroadcastActions.winTheBidMessage);
    }

    public void markWinBidMessageUnread() {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        appPreferences.putBoolean("has_new_win_bid_message", true);
        EventBus.getDefault().post(BroadcastActions.winTheBidMessage);
    }

    public boolean hasNewWinBidMessage() {
        // Defaults to false when the flag was never written.
        return AppPreferences.getInstance(context).getBoolean("has_new_win_bid_message", false);
    }

}
