package com.dradetor.framework.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters in upper case (plates, ID card numbers, invite codes); the text itself
 * keeps what was typed.
 */
public class MaskTransformation extends ReplacementTransformationMethod {

    /**
     * The arrays pair by position, LOWER[i] shown as UPPER[i], so both must keep the same length
     * and order. Only ASCII letters change.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
