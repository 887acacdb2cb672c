// Stand-in for the IM SDK (com.hyphenate): location message body.
package com.hyphenate.chat;

public class db extends df {
    private final String address;
    private final double latitude;
    private final double longitude;

    public db(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** address */
    public String a() {
        return address;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }

    @Override
    df copyForReceiver() {
        return this;
    }
}
