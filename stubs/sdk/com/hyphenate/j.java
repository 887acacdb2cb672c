// Stand-in for the IM SDK (com.hyphenate): message listener of the chat manager.
package com.hyphenate;

import com.hyphenate.chat.dd;

import java.util.List;

public interface j {
    /** messages received */
    void a(List<dd> messages);

    /** command messages received */
    void b(List<dd> messages);

    /** read acks received */
    void c(List<dd> messages);

    /** delivery acks received */
    void d(List<dd> messages);

    /** a message changed */
    void a(dd message, Object change);
}
