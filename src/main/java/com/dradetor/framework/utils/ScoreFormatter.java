package com.dradetor.framework.utils;

import java.text.DecimalFormat;

public class ScoreFormatter {

    /**
     * One decimal: 4.56 gives "4.6".
     */
    public static String formatStar(double star) {
        // Always one decimal, so 4 gives "4.0". Rounding is HALF_EVEN.
        return new DecimalFormat("0.0").format(star);
    }
}
