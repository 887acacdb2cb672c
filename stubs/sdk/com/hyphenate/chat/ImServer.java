// Stand-in for the IM SDK (com.hyphenate): the IM server's state, kept in memory on this machine:
// registered accounts, nick names, each account's conversations, messages and group changes not yet
// handed to a listener (offline), groups, and the uploaded files.
package com.hyphenate.chat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ImServer {
    private static final ImServer instance = new ImServer();

    final Map<String, String> accounts = new LinkedHashMap<String, String>();
    final Map<String, String> nicks = new LinkedHashMap<String, String>();
    final Map<String, Map<String, bn>> conversations = new LinkedHashMap<String, Map<String, bn>>();
    final Map<String, List<dd>> offline = new LinkedHashMap<String, List<dd>>();
    final Map<String, List<dd>> offlineCmds = new LinkedHashMap<String, List<dd>>();
    final Map<String, bu> groups = new LinkedHashMap<String, bu>();
    final Map<String, List<String[]>> groupEvents = new LinkedHashMap<String, List<String[]>>();
    private long lastGroupId;

    static ImServer get() {
        return instance;
    }

    synchronized Map<String, bn> conversationsOf(String user) {
        Map<String, bn> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, bn>();
            conversations.put(user, map);
        }
        return map;
    }

    synchronized bn conversation(String user, String id, bn.a_2 type, boolean create) {
        Map<String, bn> map = conversationsOf(user);
        bn conversation = map.get(id);
        if (conversation == null && create) {
            conversation = new bn(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    synchronized List<dd> take(Map<String, List<dd>> queues, String user) {
        List<dd> list = queues.remove(user);
        return list == null ? new ArrayList<dd>() : list;
    }

    synchronized void queue(Map<String, List<dd>> queues, String user, dd message) {
        List<dd> list = queues.get(user);
        if (list == null) {
            list = new ArrayList<dd>();
            queues.put(user, list);
        }
        list.add(message);
    }

    synchronized String newGroupId() {
        long id = System.currentTimeMillis();
        if (id <= lastGroupId) {
            id = lastGroupId + 1;
        }
        lastGroupId = id;
        return String.valueOf(id);
    }

    /** where uploaded files are kept */
    File fileStore() {
        File dir = new File(com.hyphenate.f.r.a().d().getParentFile(), "server");
        dir.mkdirs();
        return dir;
    }

    static void copy(File from, File to) throws IOException {
        if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
            return;
        }
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
