// Stand-in for the IM SDK (com.hyphenate): the client. Accounts, log-in and nick names live in the
// in-memory server (ImServer) of this machine; one account is logged in at a time. A log-in hands
// the messages and group changes that came in meanwhile to the listeners.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.a_2;
import com.hyphenate.d_2;
import com.hyphenate.e.d;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class al {
    private static final al instance = new al();
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_.\\-]+");

    private Context context;
    private dk options = new dk();
    private boolean debug;
    private volatile String currentUser;
    private final List<d_2> connectionListeners = new CopyOnWriteArrayList<d_2>();
    private final bw groupManager = new bw();
    private final ChatCenter chatManager = new ChatCenter();

    public static al a() {
        return instance;
    }

    /** init with the application context and options */
    public void a(Context context, dk options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (options != null) {
            this.options = options;
        }
    }

    /** debug mode */
    public void b(boolean debug) {
        this.debug = debug;
    }

    public void a(d_2 listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** group manager */
    public bw c() {
        return groupManager;
    }

    /** chat manager */
    public ChatCenter e() {
        return chatManager;
    }

    public Context h() {
        return context;
    }

    dk options() {
        return options;
    }

    /** current user */
    public String i() {
        return currentUser;
    }

    /** logged in (and not logged out since) */
    public boolean j() {
        return currentUser != null;
    }

    /** updates the current user's nick name */
    public boolean a(String nick) {
        if (currentUser == null) {
            return false;
        }
        ImServer.get().nicks.put(currentUser, nick);
        return true;
    }

    /** registers an account; 203 when it exists, 101 for an illegal name */
    public void a(String user, String password) throws d {
        if (user == null || !ACCOUNT.matcher(user).matches()) {
            throw new d(101, "illegal user name");
        }
        if (password == null || password.length() == 0) {
            throw new d(102, "illegal password");
        }
        ImServer server = ImServer.get();
        synchronized (server) {
            if (server.accounts.containsKey(user)) {
                throw new d(203, "user already exist");
            }
            server.accounts.put(user, password);
        }
    }

    /** logs in; hands the messages and group changes that came in meanwhile to the listeners */
    public void a(String user, String password, a_2 callback) {
        // Checks the password against the in-memory accounts on the caller's thread; the SDK logs
        // in asynchronously through its server.
        ImServer server = ImServer.get();
        String stored;
        synchronized (server) {
            stored = server.accounts.get(user);
        }
        if (stored == null) {
            if (callback != null) {
                callback.a(204, "user not found");
            }
            return;
        }
        if (!stored.equals(password)) {
            if (callback != null) {
                callback.a(202, "invalid password");
            }
            return;
        }
        currentUser = user;
        for (d_2 listener : connectionListeners) {
            listener.a();
        }
        if (callback != null) {
            callback.a();
        }
        chatManager.deliverOffline(user);
        groupManager.deliverOffline(user);
    }

    /** logs out */
    public void a(boolean unbindToken, a_2 callback) {
        // unbindToken is ignored here; the SDK uses it to unbind the device's push token.
        currentUser = null;
        if (callback != null) {
            callback.a();
        }
    }
}
