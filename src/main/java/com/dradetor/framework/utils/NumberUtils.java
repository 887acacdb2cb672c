package com.dradetor.framework.utils;

/**
 * Older name of MoneyUtils.formatMoney.
 */
public class NumberUtils {

    /**
     * Same output as MoneyUtils.formatMoney: at most two decimals, with no trailing zeros.
     */
    public static String formatMoney(double money) {
        return MoneyUtils.formatMoney(money);
    }
}
