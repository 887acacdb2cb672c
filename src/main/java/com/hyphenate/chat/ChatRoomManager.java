/*
 * Fronts an EMAChatRoomManager. The blocking calls pass an EMAError out-parameter and turn a
 * nonzero code into HyphenateException. The async variants wrap those calls in Runnables run on
 * ChatClient's executor, except that leaving a room and getChatRoomAsync use this class's own
 * cached pool. Fetched rooms are cached in chatRooms, which getJoinedChatRooms exposes read-only.
 * The constructor registers a ChatRoomEventListener so native room events reach the listeners
 * list.
 */
package com.hyphenate.chat;

import com.hyphenate.ChatRoomListener;
import com.hyphenate.ResultCallback;
import com.hyphenate.chat.adapter.EMAChatRoom;
import com.hyphenate.chat.adapter.EMAChatRoomManager;
import com.hyphenate.chat.adapter.EMAChatRoomManagerListener;
import com.hyphenate.chat.adapter.EMAError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatRoomManager {

    /**
     * Cached pool used only by leaveChatRoom and getChatRoomAsync.
     */
    private ExecutorService executor = null;

    EMAChatRoomManager roomManager;

    ChatClient chatClient;

    /**
     * Refilled by fetchChatRoomList, which may run on the task thread behind
     * fetchChatRoomListAsync; the synchronized wrapper guards each single call.
     */
    private List<ChatRoom> chatRooms = Collections.synchronizedList(new ArrayList<ChatRoom>());

    /**
     * ChatRoomEventListener iterates this under the list's own lock.
     */
    List<ChatRoomListener> listeners = Collections.synchronizedList(new ArrayList<ChatRoomListener>());

    /**
     * Built during field initialization with this; the constructor registers it after roomManager
     * is set.
     */
    EMAChatRoomManagerListener listener = new ChatRoomEventListener(this);

    public ChatRoomManager(ChatClient chatClient, EMAChatRoomManager manager) {
        this.roomManager = manager;
        this.roomManager.addListener(listener);
        this.chatClient = chatClient;
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * Zero means success; any other code throws with the whole EMAError attached.
     */
    private void checkError(EMAError error) throws HyphenateException {
        if (error.getErrorCode() != 0) {
            throw new HyphenateException(error);
        }
    }

    /**
     * pageSize and cursor don't shape the request: all rooms are fetched in one call and returned
     * with a null cursor. The error is checked before the cache is touched, so a failed fetch
     * leaves the previous list in place.
     */
    public PagedResult<ChatRoom> fetchChatRoomList(int pageSize, String cursor) throws HyphenateException {
        EMAError emError = new EMAError();
        List<EMAChatRoom> chatRooms = roomManager.fetchAllChatRooms(emError);
        checkError(emError);
        PagedResult<ChatRoom> ret = new PagedResult<ChatRoom>();
        List<ChatRoom> items = new ArrayList<ChatRoom>();
        for (EMAChatRoom room : chatRooms) {
            items.add(new ChatRoom(room));
        }
        ret.setCursor(null);
        ret.setData(items);
        // The cache is refilled with the same ChatRoom objects handed back to the caller.
        this.chatRooms.clear();
        this.chatRooms.addAll(items);
        return ret;
    }

    public List<ChatRoom> getJoinedChatRooms() {
        // The view is backed by the live cache, so later fetches change what an earlier caller
        // sees.
        List<ChatRoom> result = Collections.unmodifiableList(chatRooms);
        return result;
    }

    public void fetchChatRoomListAsync(int pageSize, String cursor, ResultCallback<PagedResult<ChatRoom>> resultCallback) {
        ChatClient.getInstance().execute(new LoadChatRoomListTask(this, pageSize, cursor, resultCallback));
    }

    public void addChatRoomListener(ChatRoomListener listener) {
        listeners.add(listener);
    }

    /**
     * Does nothing for a room the native manager doesn't know. When allowsOwnerLeave is on, the
     * room is always left. Otherwise a non-owner, or any user of a room with no owner, leaves.
     * Example: owner "u1", current user "u1", option off gives doRemove false, so nothing happens.
     */
    public void leaveChatRoom(String roomId) {
        ChatRoom room = findChatRoom(roomId);
        if (room == null) {
            return;
        }
        boolean isTestServer = ChatClient.getInstance().getOptions().allowsOwnerLeave();
        // The room owner is used for this check; a missing owner is treated as not the current user.
        String owner = room.getOwner();
        boolean doRemove;
        if (isTestServer) {
            doRemove = true;
        } else {
            String myself = UserSession.getInstance().getCurrentUser();
            doRemove = owner == null || !owner.equals(myself);
        }

        if (doRemove) {
            // The conversation is deleted on the caller's thread before the leave task runs on the
            // pool.
            ChatClient.getInstance().getChatManager().deleteConversation(roomId, true);
            this.executor.submit(new LeaveChatRoomTask(this, roomId));
        }
    }

    public void getChatRoomAsync(String roomId, ResultCallback<ChatRoom> valueCallback) {
        executor.submit(new GetChatRoomTask(this, roomId, valueCallback));
    }

    void clearListeners() {
        listeners.clear();
    }

    public void fetchChatRoomAsync(String roomId, ResultCallback<ChatRoom> valueCallback) {
        ChatClient.getInstance().execute(new LoadChatRoomTask(this, roomId, valueCallback));
    }

    public void removeChatRoomListener(ChatRoomListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns null when the native manager has no room for the id; otherwise a fresh wrapper on
     * each call.
     */
    public ChatRoom findChatRoom(String roomId) {
        EMAChatRoom room = roomManager.getChatRoom(roomId);
        if (room == null) {
            return null;
        } else {
            return new ChatRoom(room);
        }
    }

    /**
     * Blocks on the native fetch and throws HyphenateException on any nonzero error code.
     */
    public ChatRoom getChatRoom(String roomId) throws HyphenateException {
        EMAError error = new EMAError();
        EMAChatRoom room = roomManager.fetchChatRoom(roomId, error);
        checkError(error);
        return new ChatRoom(room);
    }

    void onChatRoomUpdated(String roomId, String subject, String owner, String description, List<String> members, int membersCount) {

    }

}
