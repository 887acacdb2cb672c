/*
 * Three int codes: firstCode 0, secondCode 1, thirdCode 2.
 */
package com.dradetor.broker.constant;

public class StatusCode {

    public final static int firstCode = 0;

    public final static int secondCode = 1;

    public final static int thirdCode = 2;

}
