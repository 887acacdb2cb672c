// Stand-in for the IM SDK (com.hyphenate): the chat manager (al.a().e()). Sends a message by
// storing it in the sender's conversation and a copy in each receiver's conversation on the
// in-memory server; the message listeners hear of messages for the logged-in account at once,
// of the others' when they log in.
package com.hyphenate.chat;

import com.hyphenate.a_2;
import com.hyphenate.chat.adapter.message.EMAFileMessageBody;
import com.hyphenate.chat.adapter.message.EMAImageMessageBody;
import com.hyphenate.e.d;
import com.hyphenate.j;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatCenter {
    private final List<j> listeners = new CopyOnWriteArrayList<j>();

    ChatCenter() {
    }

    private String me() {
        return al.a().i();
    }

    /** the conversation, or null */
    public bn b(String id) {
        String me = me();
        return me == null ? null : ImServer.get().conversation(me, id, bn.a_2.Chat, false);
    }

    /** the conversation, made when missing and create is set */
    public bn a(String id, bn.a_2 type, boolean create) {
        String me = me();
        return me == null ? null : ImServer.get().conversation(me, id, type, create);
    }

    /** removes a conversation of the current user */
    public boolean c(String id) {
        String me = me();
        if (me == null) {
            return false;
        }
        synchronized (ImServer.get()) {
            return ImServer.get().conversationsOf(me).remove(id) != null;
        }
    }

    /** a message of the current user by id, or null */
    public dd a(String msgId) {
        String me = me();
        if (me == null) {
            return null;
        }
        List<bn> list;
        synchronized (ImServer.get()) {
            list = new ArrayList<bn>(ImServer.get().conversationsOf(me).values());
        }
        for (bn conversation : list) {
            dd message = conversation.find(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void a(j listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(j listener) {
        listeners.remove(listener);
    }

    /** tells the sender that a received message was read */
    public void a(String from, String msgId) throws d {
        String me = me();
        if (me == null) {
            throw new d(201, "not logged in");
        }
        bn own = b(from);
        dd message = own == null ? null : own.find(msgId);
        if (message != null) {
            message.a(true);
        }
        bn theirs = ImServer.get().conversation(from, me, bn.a_2.Chat, false);
        dd original = theirs == null ? null : theirs.find(msgId);
        if (original != null) {
            original.a(true);
            if (from.equals(me)) {
                List<dd> acked = Collections.singletonList(original);
                for (j listener : listeners) {
                    listener.c(acked);
                }
            }
        }
    }

    /** sends a message */
    public void a(dd message) {
        // Runs on the caller's thread and calls the callback before returning, where the SDK sends
        // in the background.
        String me = me();
        if (me == null) {
            fail(message, 201, "not logged in");
            return;
        }
        ImServer server = ImServer.get();
        message.e(me);
        message.a(dd.c.INPROGRESS);
        String to = message.g();
        boolean group = message.i() == dd.a_2.GroupChat;
        if (message.b() != dd.d.CMD) {
            bn own = a(to, group ? bn.a_2.GroupChat : bn.a_2.Chat, true);
            if (own.find(message.h()) == null) {
                own.add(message);
            }
        }
        if (message.c() instanceof br) {
            br body = (br) message.c();
            File file = body.b() == null ? null : new File(body.b());
            if (file == null || !file.exists()) {
                fail(message, 401, "file not found");
                return;
            }
            String secret = UUID.randomUUID().toString().replace("-", "");
            File stored = new File(server.fileStore(), secret + "_" + file.getName());
            try {
                ImServer.copy(file, stored);
            } catch (Exception e) {
                fail(message, 400, "upload failed");
                return;
            }
            ((EMAFileMessageBody) body.a).c(stored.getAbsolutePath());
            ((EMAFileMessageBody) body.a).d(secret);
        }
        List<String> receivers = new ArrayList<String>();
        if (group) {
            bu g;
            synchronized (server) {
                g = server.groups.get(to);
            }
            if (g == null || !g.j().contains(me)) {
                fail(message, 602, "not in group");
                return;
            }
            receivers.addAll(g.j());
            receivers.remove(me);
        } else {
            synchronized (server) {
                if (!server.accounts.containsKey(to)) {
                    fail(message, 204, "user not found");
                    return;
                }
            }
            receivers.add(to);
        }
        for (String receiver : receivers) {
            deliver(receiver, message.copyForReceiver());
        }
        message.a(dd.c.SUCCESS);
        if (message.callback() != null) {
            message.callback().a();
        }
    }

    private void fail(dd message, int code, String error) {
        message.a(dd.c.FAIL);
        if (message.callback() != null) {
            message.callback().a(code, error);
        }
    }

    private void deliver(String receiver, dd copy) {
        ImServer server = ImServer.get();
        if (copy.c() instanceof cx) {
            // the thumbnail is fetched on arrival; the full picture when asked for (d)
            cx body = (cx) copy.c();
            EMAImageMessageBody image = body.body();
            try {
                ImServer.copy(new File(body.c()), new File(body.l()));
                image.b(EMAFileMessageBody.a_2.SUCCESSED);
            } catch (Exception e) {
                image.b(EMAFileMessageBody.a_2.FAILED);
            }
        } else if (copy.c() instanceof ee) {
            download((br) copy.c());
        }
        boolean online = receiver.equals(me());
        List<dd> list = Collections.singletonList(copy);
        if (copy.b() == dd.d.CMD) {
            if (online) {
                for (j listener : listeners) {
                    listener.b(list);
                }
            } else {
                server.queue(server.offlineCmds, receiver, copy);
            }
            return;
        }
        bn conversation = server.conversation(receiver, copy.conversationId(),
                copy.i() == dd.a_2.GroupChat ? bn.a_2.GroupChat : bn.a_2.Chat, true);
        conversation.add(copy);
        if (online) {
            for (j listener : listeners) {
                listener.a(list);
            }
        } else {
            server.queue(server.offline, receiver, copy);
        }
    }

    /** hands what came in while the user was away to the listeners */
    void deliverOffline(String user) {
        ImServer server = ImServer.get();
        List<dd> messages = server.take(server.offline, user);
        List<dd> cmds = server.take(server.offlineCmds, user);
        if (!messages.isEmpty()) {
            for (j listener : listeners) {
                listener.a(messages);
            }
        }
        if (!cmds.isEmpty()) {
            for (j listener : listeners) {
                listener.b(cmds);
            }
        }
    }

    private boolean download(br body) {
        EMAFileMessageBody file = (EMAFileMessageBody) body.a;
        try {
            file.a(EMAFileMessageBody.a_2.DOWNLOADING);
            ImServer.copy(new File(body.c()), new File(body.b()));
            file.a(EMAFileMessageBody.a_2.SUCCESSED);
            return true;
        } catch (Exception e) {
            file.a(EMAFileMessageBody.a_2.FAILED);
            return false;
        }
    }

    /** downloads a file from the server to a local path */
    public void a(String remoteUrl, String localPath, Map<String, String> headers, a_2 callback) {
        // remoteUrl is read as a local file path and copied; the SDK downloads it over HTTP.
        File remote = new File(remoteUrl);
        String secret = headers == null ? null : headers.get("share-secret");
        if (!remote.exists() || (secret != null && !remote.getName().startsWith(secret + "_"))) {
            if (callback != null) {
                callback.a(404, "file not found");
            }
            return;
        }
        try {
            ImServer.copy(remote, new File(localPath));
        } catch (Exception e) {
            if (callback != null) {
                callback.a(400, e.getMessage());
            }
            return;
        }
        if (callback != null) {
            // Progress is reported once, at 100, after the whole copy, not as the download goes.
            callback.b(100, "100%");
            callback.a();
        }
    }

    /** downloads the file of a received message */
    public void d(dd message) {
        if (!(message.c() instanceof br)) {
            return;
        }
        // Downloads on the caller's thread before returning; the SDK does this in the background.
        boolean done = download((br) message.c());
        if (message.callback() != null) {
            if (done) {
                message.callback().a();
            } else {
                message.callback().a(404, "file not found");
            }
        }
    }

    /** marks a voice message listened */
    public void g(dd message) {
        message.b(true);
    }
}
