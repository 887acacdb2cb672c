/*
 * Turns group events from the adapter listener into calls on each com.hyphenate.h listener held in
 * the manager's collection b. Every loop holds that collection's lock while iterating. Each
 * callback reduces the adapter group to plain strings such as its id from a() and name from j()
 * before calling the listeners.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.adapter.EMAGroup;
import com.hyphenate.chat.adapter.EMAGroupManagerListener;

import java.util.List;

class bx
        extends EMAGroupManagerListener {
    final bw a;

    bx(bw manager) {
        this.a = manager;
    }

    public void a(final EMAGroup group) {
        synchronized (this.a.b) {
            for (com.hyphenate.h listener : this.a.b) {
                listener.d(group.a(), group.j(), group.c());
            }
        }
    }

    /**
     * If the manager does not know the group, the name and third argument fall back to "". Note
     * that the third argument comes from the group's h() value, not from the inviter parameter,
     * which is passed separately.
     */
    public void a(String groupId, String inviter) {
        bu group = this.a.a(groupId);
        String groupName = group == null ? "" : group.i();
        String inviterName = group == null ? "" : group.h();
        synchronized (this.a.b) {
            for (com.hyphenate.h listener : this.a.b) {
                listener.c(groupId, groupName, inviterName, inviter);
            }
        }
    }

    /**
     * No group lookup is done here, so listeners always receive "" as the group name.
     */
    public void a(String groupId, String applicant, String message) {
        synchronized (this.a.b) {
            for (com.hyphenate.h listener : this.a.b) {
                listener.a(groupId, "", applicant, message);
            }
        }
    }

    // Drops the group's entry by id, then reports a kick or a removal to each listener
    public void a(final EMAGroup group, final int reason) {
        al.a().e().c.remove(group.a());
        synchronized (this.a.b) {
            for (com.hyphenate.h listener : this.a.b) {
                // Any reason code other than the ordinal of BE_KICKED, including unknown codes, is
                // reported through b(id, name) rather than a(id, name).
                if (reason == EMAGroup.a_2.BE_KICKED.ordinal()) {
                    listener.a(group.a(), group.j());
                } else {
                    listener.b(group.a(), group.j());
                }
            }
        }
    }

    /**
     * The invite message is not forwarded; listeners receive "" in its place.
     */
    public void a(final EMAGroup group, final String inviter, final String inviteMessage) {
        synchronized (this.a.b) {
            for (com.hyphenate.h listener : this.a.b) {
                listener.a(group.a(), inviter, "");
            }
        }
    }

    public void b(final EMAGroup group, String invitee, String reason) {
        synchronized (this.a.b) {
            for (com.hyphenate.h listener : this.a.b) {
                listener.c(group.a(), invitee, reason);
            }
        }
    }

    public void c(final EMAGroup group, String member, String reason) {
        synchronized (this.a.b) {
            for (com.hyphenate.h listener : this.a.b) {
                listener.b(group.a(), group.j(), member, reason);
            }
        }
    }

    /**
     * Listeners get the group id and userId, with "" as the third argument.
     */
    public void a(final EMAGroup group, final String userId) {
        synchronized (this.a.b) {
            for (com.hyphenate.h listener : this.a.b) {
                listener.b(group.a(), userId, "");
            }

        }

    }

    public void a(List<EMAGroup> groups) {
    }
}
