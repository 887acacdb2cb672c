/*
 * Goods unit kinds, Weight as 1 and Foam as 2, read through getValue.
 */
package com.dradetor.framework.constant;

public enum GoodsUnitType {
    Weight(1),
    Foam(2);
    private int value;

    GoodsUnitType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
