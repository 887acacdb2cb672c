// Stand-in for the IM SDK (com.hyphenate): call-back of an operation (success, error, progress).
package com.hyphenate;

public interface a_2 {
    /** success */
    void a();

    /** error code and message */
    void a(int code, String error);

    /** progress and status text */
    void b(int progress, String status);
}
