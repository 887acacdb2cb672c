package com.dradetor.framework.utils;

import java.text.DecimalFormat;

public class MoneyUtils {

    /**
     * Up to two decimals, without trailing zeros: 3000 gives "3000", 99.5 gives "99.5".
     */
    public static String formatMoney(double money) {
        // DecimalFormat rounds HALF_EVEN and uses the default locale's decimal separator.
        return new DecimalFormat("0.##").format(money);
    }

    public static String format(double money) {
        return formatMoney(money);
    }
}
