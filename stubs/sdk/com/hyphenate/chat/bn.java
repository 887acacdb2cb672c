// Stand-in for the IM SDK (com.hyphenate): a conversation; keeps all its messages and a window of
// the latest ones that are loaded (older ones come in through a(startId, count)).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class bn {
    private static final int PAGE = 20;

    final String id;
    final a_2 type;
    private final List<dd> messages = new ArrayList<dd>();
    private int loadedFrom = -1;

    bn(String id, a_2 type) {
        this.id = id;
        this.type = type;
    }

    synchronized void add(dd message) {
        messages.add(message);
    }

    synchronized dd find(String msgId) {
        for (dd message : messages) {
            if (message.h().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    /** the loaded messages, oldest first */
    public synchronized List<dd> f() {
        if (loadedFrom < 0) {
            loadedFrom = Math.max(0, messages.size() - PAGE);
        }
        return new ArrayList<dd>(messages.subList(Math.min(loadedFrom, messages.size()), messages.size()));
    }

    /** unread count */
    public synchronized int c() {
        int count = 0;
        for (dd message : messages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    /** marks all messages read */
    public synchronized void d() {
        for (dd message : messages) {
            message.unread = false;
        }
    }

    /** count of all messages */
    public synchronized int e() {
        return messages.size();
    }

    /** removes a message */
    public synchronized void b(String msgId) {
        dd message = find(msgId);
        if (message != null) {
            int index = messages.indexOf(message);
            messages.remove(index);
            if (index < loadedFrom) {
                loadedFrom--;
            }
        }
    }

    /** loads up to count messages older than startId; returns them, oldest first */
    public synchronized List<dd> a(String startId, int count) {
        // Reads memory, not the local database. E.g. 50 messages, startId at index 30, count 20:
        // returns 10 to 29, and f() then starts at 10.
        List<dd> loaded = new ArrayList<dd>();
        dd start = find(startId);
        if (start == null) {
            return loaded;
        }
        int end = messages.indexOf(start);
        int from = Math.max(0, end - count);
        loaded.addAll(messages.subList(from, end));
        if (loadedFrom < 0 || from < loadedFrom) {
            loadedFrom = from;
        }
        return loaded;
    }

    public enum a_2 {
        Chat, GroupChat
    }
}
