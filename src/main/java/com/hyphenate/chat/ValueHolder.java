/*
 * Mutable holder for a single value, null until setValue is called.
 */
package com.hyphenate.chat;

class ValueHolder<T> {
    private T value;
    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return this.value;
    }
}
