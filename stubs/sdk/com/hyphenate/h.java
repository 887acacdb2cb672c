// Stand-in for the IM SDK (com.hyphenate): group change listener (the methods a group listener implements).
package com.hyphenate;

public interface h {
    void a(String conversationId, String groupId);

    void a(String conversationId, String groupId, String owner);

    void a(String conversationId, String groupId, String who, String membersId);

    void b(String conversationId, String groupId);

    void b(String conversationId, String groupId, String reason);

    void b(String conversationId, String groupId, String reason, String exitId);

    void c(String conversationId, String nickname, String groupId);

    void c(String conversationId, String inviter, String groupId, String extra);

    void d(String conversationId, String groupId, String exitId);
}
