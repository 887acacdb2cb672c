/*
 * Keeps one lazily created, process-wide list of ids with no duplicates. add skips ids already
 * present, remove drops an id, and isAbsent reports whether an id is missing.
 */
package com.dradetor.uilib.huanxin.sdk;

import java.util.ArrayList;

public class ChatIdRegistry {

    private ArrayList<String> ids = new ArrayList<>();

    private static ChatIdRegistry instance = null;

    private ChatIdRegistry() {}

    public static ChatIdRegistry getInstance() {
        if (instance == null) {
            instance = new ChatIdRegistry();
        }
        return instance;
    }

    public void add(String id) {
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    public void remove(String id) {
        ids.remove(id);
    }

    public boolean isAbsent(String id) {
        return !ids.contains(id);
    }
}
