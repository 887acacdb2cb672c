// Stand-in for the IM SDK (com.hyphenate): a chat message (type, direction, status, body, attributes).
package com.hyphenate.chat;

import com.hyphenate.e.d;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class dd {
    private final d type;
    private a_2 chatType = a_2.Chat;
    private b_2 direction = b_2.SEND;
    private c status = c.CREATE;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long time = System.currentTimeMillis();
    private df body;
    private boolean acked;
    private boolean listened;
    boolean unread;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private com.hyphenate.a_2 callback;

    private dd(d type) {
        this.type = type;
    }

    /** new message to send */
    public static dd a(d type) {
        dd message = new dd(type);
        message.from = al.a().i();
        return message;
    }

    /** new text message to send */
    public static dd a(String text, String to) {
        dd message = a(d.TXT);
        message.body = new dz(text);
        message.to = to;
        return message;
    }

    /** new image message to send */
    public static dd a(String imagePath, boolean sendOriginal, String to) {
        dd message = a(d.IMAGE);
        message.body = new cx(new File(imagePath));
        message.to = to;
        return message;
    }

    /** new location message to send */
    public static dd a(double latitude, double longitude, String address, String to) {
        dd message = a(d.LOCATION);
        message.body = new db(address, latitude, longitude);
        message.to = to;
        return message;
    }

    /** The copy the receiver gets. */
    dd copyForReceiver() {
        dd copy = new dd(type);
        copy.chatType = chatType;
        copy.direction = b_2.RECEIVE;
        copy.status = c.SUCCESS;
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.time = time;
        copy.body = body == null ? null : body.copyForReceiver();
        copy.unread = true;
        copy.attributes.putAll(attributes);
        return copy;
    }

    /** status */
    public c a() {
        return status;
    }

    public void a(c status) {
        this.status = status;
    }

    /** call-back told when sending or downloading ends */
    public void a(com.hyphenate.a_2 callback) {
        this.callback = callback;
    }

    com.hyphenate.a_2 callback() {
        return callback;
    }

    /** set acked (read by the other side) */
    public void a(boolean acked) {
        this.acked = acked;
    }

    public void a(a_2 chatType) {
        this.chatType = chatType;
    }

    public void a(df body) {
        this.body = body;
    }

    public void a(String key, int value) {
        attributes.put(key, value);
    }

    public void a(String key, boolean value) {
        attributes.put(key, value);
    }

    public void c(String key, String value) {
        attributes.put(key, value);
    }

    /** type */
    public d b() {
        return type;
    }

    public boolean b(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** body */
    public df c() {
        return body;
    }

    /** time in milliseconds */
    public long d() {
        return time;
    }

    public void d(String to) {
        this.to = to;
    }

    public String d(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** string attribute; fails when there is none */
    public String h(String key) throws com.hyphenate.e.d {
        Object value = attributes.get(key);
        if (!(value instanceof String)) {
            throw new com.hyphenate.e.d(500, "attribute " + key + " not found");
        }
        return (String) value;
    }

    /** from */
    public String f() {
        return from;
    }

    void e(String from) {
        this.from = from;
    }

    /** to */
    public String g() {
        return to;
    }

    /** message id */
    public String h() {
        return msgId;
    }

    public a_2 i() {
        return chatType;
    }

    /** acked */
    public boolean j() {
        return acked;
    }

    /** listened (voice played) */
    public boolean m() {
        return listened;
    }

    void b(boolean listened) {
        this.listened = listened;
    }

    public b_2 q() {
        return direction;
    }

    /** The conversation this message belongs to, seen from its owner. */
    String conversationId() {
        if (chatType == a_2.GroupChat || direction == b_2.SEND) {
            return to;
        }
        return from;
    }

    @Override
    public String toString() {
        return "msg{" + type + " " + from + "->" + to + " " + status + " " + msgId + "}";
    }

    public enum a_2 {
        Chat, GroupChat
    }

    public enum b_2 {
        SEND, RECEIVE
    }

    public enum c {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    public enum d {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }
}
