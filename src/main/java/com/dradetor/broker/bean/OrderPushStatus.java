package com.dradetor.broker.bean;

/**
 * Implements a class for bean object.
 */
public class OrderPushStatus {
    /**
     * OPEN is 0 and OFF is 1. These fields are mutable statics, not constants.
     */
    public static int OPEN = 0;
    public static int OFF = 1;
}
