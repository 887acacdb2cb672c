/*
 * Contract pairing encryption and decryption of byte arrays, each keyed by a string.
 */
package com.hyphenate.chat;

public interface Cipher {
    public abstract byte[] encrypt(byte[] input, String key);

    public abstract byte[] decrypt(byte[] input, String key);
}
