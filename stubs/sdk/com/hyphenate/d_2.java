// Stand-in for the IM SDK (com.hyphenate): connection listener of the client.
package com.hyphenate;

public interface d_2 {
    /** connected */
    void a();

    /** disconnected with an error code (206 logged in elsewhere, 207 account removed) */
    void a(int errorCode);
}
