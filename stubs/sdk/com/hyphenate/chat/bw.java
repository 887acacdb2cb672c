// Stand-in for the IM SDK (com.hyphenate): the group manager (al.a().c()); groups are kept by the
// in-memory server, each user sees the groups he is a member of. A change of members or a destroyed
// group is told to the other members' group listeners when each of them logs in next.
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAGroup;
import com.hyphenate.e.d;
import com.hyphenate.h;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class bw {
    private final List<h> listeners = new CopyOnWriteArrayList<h>();

    bw() {
    }

    /** registers a group change listener */
    public void a(h listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** queues a change of the group for each member but the one who made it: {kind, group id, name, who, what} */
    private static void tell(bu group, String actor, String kind, String what) {
        // Only queues the change; members hear it at their next log-in, where the SDK pushes it to
        // online members at once.
        ImServer server = ImServer.get();
        synchronized (server) {
            for (String member : group.j()) {
                if (!member.equals(actor)) {
                    List<String[]> queue = server.groupEvents.get(member);
                    if (queue == null) {
                        server.groupEvents.put(member, queue = new ArrayList<String[]>());
                    }
                    queue.add(new String[]{kind, group.a(), group.b(), actor, what});
                }
            }
        }
    }

    /** at log-in: hands the changes of the user's groups made meanwhile to the listeners */
    void deliverOffline(String user) {
        List<String[]> events;
        synchronized (ImServer.get()) {
            events = ImServer.get().groupEvents.remove(user);
        }
        for (String[] e : events == null ? new ArrayList<String[]>() : events) {
            for (h listener : listeners) {
                if ("added".equals(e[0])) {
                    listener.a(e[1], e[2], e[3], e[4]);
                } else if ("left".equals(e[0])) {
                    listener.d(e[1], e[2], e[3]);
                } else {
                    listener.b(e[1], e[2]);
                }
            }
        }
    }

    private static String me() throws d {
        String me = al.a().i();
        if (me == null) {
            throw new d(201, "not logged in");
        }
        return me;
    }

    private static bu find(String groupId) {
        synchronized (ImServer.get()) {
            return ImServer.get().groups.get(groupId);
        }
    }

    /** a group of the current user, or null */
    public bu a(String groupId) {
        bu group = find(groupId);
        String me = al.a().i();
        return group != null && me != null && group.j().contains(me) ? group : null;
    }

    /** the groups of the current user */
    public List<bu> a() {
        List<bu> result = new ArrayList<bu>();
        String me = al.a().i();
        if (me == null) {
            return result;
        }
        synchronized (ImServer.get()) {
            for (bu group : ImServer.get().groups.values()) {
                if (group.j().contains(me)) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    /** the group as the server has it */
    public bu d(String groupId) throws d {
        me();
        bu group = find(groupId);
        if (group == null) {
            throw new d(600, "group not exist");
        }
        return group;
    }

    /** the owner adds members */
    public void a(String groupId, String[] members) throws d {
        String me = me();
        bu group = d(groupId);
        if (!me.equals(group.h())) {
            throw new d(603, "only the owner can add members");
        }
        addMembers(group, members, me);
    }

    /** a member invites users */
    public void a(String groupId, String[] members, String reason) throws d {
        String me = me();
        bu group = d(groupId);
        if (!group.j().contains(me)) {
            throw new d(602, "not in group");
        }
        if (!me.equals(group.h()) && !group.d()) {
            throw new d(603, "members may not invite");
        }
        addMembers(group, members, me);
    }

    private static void addMembers(bu group, String[] members, String actor) {
        List<String> added = new ArrayList<String>();
        synchronized (ImServer.get()) {
            List<String> list = group.a.h();
            for (String member : members) {
                if (member != null && !member.equals(group.h()) && !list.contains(member)) {
                    list.add(member);
                    added.add(member);
                }
            }
        }
        if (!added.isEmpty()) {
            tell(group, actor, "added", String.join(",", added));
        }
    }

    /** creates a group owned by the current user */
    public bu a(String name, String description, String[] members, String reason, a_2 options) throws d {
        // reason is ignored here; the SDK sends it with the invitations.
        String me = me();
        int style = options == null || options.b == null ? 0 : options.b.ordinal();
        int maxUsers = options == null || options.a <= 0 ? 200 : options.a;
        ImServer server = ImServer.get();
        bu group = new bu(new EMAGroup(server.newGroupId(), name, description, me, style, maxUsers));
        addMembers(group, members == null ? new String[0] : members, me);
        if (group.j().size() > maxUsers) {
            throw new d(604, "too many members");
        }
        synchronized (server) {
            server.groups.put(group.a(), group);
        }
        return group;
    }

    /** the owner renames a group */
    public void c(String groupId, String name) throws d {
        String me = me();
        bu group = d(groupId);
        if (!me.equals(group.h())) {
            throw new d(603, "only the owner can rename");
        }
        group.a.a(name);
    }

    /** the current user leaves a group */
    public void e(String groupId) throws d {
        String me = me();
        bu group = d(groupId);
        if (me.equals(group.h())) {
            throw new d(603, "the owner cannot leave, only destroy");
        }
        synchronized (ImServer.get()) {
            group.a.h().removeAll(Arrays.asList(me));
        }
        tell(group, me, "left", null);
        al.a().e().c(groupId);
    }

    /** the owner destroys a group */
    public void f(String groupId) throws d {
        String me = me();
        bu group = d(groupId);
        if (!me.equals(group.h())) {
            throw new d(603, "only the owner can destroy");
        }
        synchronized (ImServer.get()) {
            ImServer.get().groups.remove(groupId);
        }
        tell(group, me, "destroyed", null);
        al.a().e().c(groupId);
    }

    /** group options */
    public static class a_2 {
        /** max users */
        public int a;
        public b_2 b;
    }

    /** group style */
    public enum b_2 {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }
}
