// Stand-in for the IM SDK (com.hyphenate): the SDK's exception, with an error code.
package com.hyphenate.e;

public class d extends Exception {
    private final int code;

    public d(int code, String description) {
        super(description);
        this.code = code;
    }

    /** error code */
    public int a() {
        return code;
    }

    /** description */
    public String b() {
        return getMessage();
    }
}
