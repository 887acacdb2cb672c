/*
 * Handles group events from the h callbacks. Three callbacks call ChatUtils.handleGroupChanged
 * with the stored context. The one marked as group dissolution posts a TextHolder on the default
 * EventBus and logs both ids. The other five callbacks do nothing.
 */
package com.dradetor.uilib.huanxin.sdk;

import android.content.Context;

import com.dradetor.framework.codes.TextHolder;
import com.dradetor.framework.utils.Logger;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.h;

import de.greenrobot.event.EventBus;

public class HuanxinGroupListener implements h {

    private Context context;

    public HuanxinGroupListener(Context context) {
        this.context = context;
    }

    @Override
    public void a(String conversationId, String groupId) {

    }

    @Override
    public void a(String conversationId, String groupId, String who, String membersId) {

        ChatUtils.handleGroupChanged(context);
    }

    @Override
    public void a(String conversationId, String groupId, String owner) {

    }

    @Override
    public void b(String conversationId, String groupId, String reason) {

    }

    /**
     * 群组被解散
     */
    @Override
    public void b(String conversationId, String groupId) {

        // Subscribers get only the conversation id; groupId appears only in the log line.
        EventBus.getDefault().post(new TextHolder(conversationId));

        Logger.info("-------------- GroupDestroy " + groupId + " " + conversationId);
    }

    @Override
    public void c(String conversationId, String nickname, String groupId) {

        ChatUtils.handleGroupChanged(context);
    }

    @Override
    public void b(String conversationId, String groupId, String reason, String exitId) {

    }

    @Override
    public void d(String conversationId, String groupId, String exitId) {

        ChatUtils.handleGroupChanged(context);
    }

    @Override
    public void c(String conversationId, String inviter, String groupId, String extra) {

    }
}
