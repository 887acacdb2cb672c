// Stand-in for the IM SDK (com.hyphenate): client options.
package com.hyphenate.chat;

public class dk {
    boolean acceptInvitationAlways = true;
    boolean requireReadAck = true;
    boolean requireDeliveryAck;
    String pushAppId;
    String pushAppKey;
    boolean deleteMessagesAsExitGroup = true;
    boolean autoAcceptGroupInvitation = true;

    public void c(boolean value) {
        acceptInvitationAlways = value;
    }

    public void a(boolean value) {
        requireReadAck = value;
    }

    public void b(boolean value) {
        requireDeliveryAck = value;
    }

    /** push app id and key */
    public void a(String appId, String appKey) {
        pushAppId = appId;
        pushAppKey = appKey;
    }

    public void e(boolean value) {
        deleteMessagesAsExitGroup = value;
    }

    public void f(boolean value) {
        autoAcceptGroupInvitation = value;
    }
}
