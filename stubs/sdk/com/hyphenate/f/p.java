// Stand-in for the IM SDK (com.hyphenate): a latitude/longitude pair.
package com.hyphenate.f;

public class p {
    public final double a;
    public final double b;

    public p(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }
}
