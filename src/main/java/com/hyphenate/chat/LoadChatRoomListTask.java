/*
 * Runnable behind fetchChatRoomListAsync. It runs the blocking fetchChatRoomList and sends the
 * page to onSuccess, or the exception's code and message to onError.
 */
package com.hyphenate.chat;

import com.hyphenate.ResultCallback;
import com.hyphenate.exceptions.HyphenateException;

class LoadChatRoomListTask implements Runnable {

    final ChatRoomManager manager;

    final int type;

    final String keyword;

    final ResultCallback callback;

    /**
     * type and keyword receive the page size and cursor that the manager passes in, in that order.
     */
    LoadChatRoomListTask(ChatRoomManager manager, int type, String keyword, ResultCallback callback) {
        this.manager = manager;
        this.type = type;
        this.keyword = keyword;
        this.callback = callback;
    }


    @Override
    public void run() {
        try {
            PagedResult<ChatRoom> result = manager.fetchChatRoomList(type, keyword);
            callback.onSuccess(result);
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getErrorMessage());
        }
    }
}
