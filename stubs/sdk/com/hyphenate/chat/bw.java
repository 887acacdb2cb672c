// Stand-in for the IM SDK (com.hyphenate): the group manager (al.a().c()); groups are kept by the
// in-memory server, each user sees the groups he is a member of.
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAGroup;
import com.hyphenate.e.d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class bw {

    bw() {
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
        addMembers(group, members);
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
        addMembers(group, members);
    }

    private static void addMembers(bu group, String[] members) {
        synchronized (ImServer.get()) {
            List<String> list = group.a.h();
            for (String member : members) {
                if (member != null && !member.equals(group.h()) && !list.contains(member)) {
                    list.add(member);
                }
            }
        }
    }

    /** creates a group owned by the current user */
    public bu a(String name, String description, String[] members, String reason, a_2 options) throws d {
        String me = me();
        int style = options == null || options.b == null ? 0 : options.b.ordinal();
        int maxUsers = options == null || options.a <= 0 ? 200 : options.a;
        ImServer server = ImServer.get();
        bu group = new bu(new EMAGroup(server.newGroupId(), name, description, me, style, maxUsers));
        addMembers(group, members == null ? new String[0] : members);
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
