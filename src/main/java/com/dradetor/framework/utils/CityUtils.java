/*
 * Static string helpers for query strings and place names: parsing key=value pairs into a map,
 * estimating display width in full-width units, joining location parts, and removing Chinese
 * administrative suffixes from a name. The methods are independent and keep no state.
 */
package com.dradetor.framework.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CityUtils {

    public static Map<String, String> parseQuery(String query) {
        return parseQuery(query, false);
    }

    /**
     * Splits on '&' and then on '=', keeping only pieces that split into exactly two parts, so
     * 'a=1&b&c=2=3' yields only a→1, and 'a=' is dropped because split discards trailing empties.
     * A repeated key keeps its last value. When decoding is asked for, key and value are decoded
     * separately after splitting. A null query throws.
     */
    public static Map<String, String> parseQuery(String query, boolean needURLDecode) {
        Map<String, String> m = new HashMap<String, String>();
        String[] ps = query.split("&");
        for (String p : ps) {
            String[] kv = p.split("=");
            if (kv.length == 2) {
                if (needURLDecode) {
                    m.put(URLDecoder.decode(kv[0]), URLDecoder.decode(kv[1]));
                } else {
                    m.put(kv[0], kv[1]);
                }
            }
        }
        return m;
    }

    /**
     * Counts code points above 0xFF as 2 and others as 1, then halves with truncation: 'ab中' gives
     * 1+1+2=4, then 2, and a single 'a' gives 0. Null or empty gives 0.
     */
    public static int getDisplayLength(String str) {
        int length = 0;
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); ) {
                int codePoint = Character.codePointAt(str, i);
                if (codePoint < 0x0 || codePoint > 0xFF) {
                    length += 2;
                } else {
                    length += 1;
                }

                i++;
            }

            length = length / 2;
        }

        return length;
    }

    /**
     * Appends the city after one space unless it is empty or the literal '全境'; in that case the
     * province is returned alone.
     */
    public static String joinLocation(String province, String city) {
        String l = province;
        if (!TextUtils.isEmpty(city) && !city.equals("全境")) {
            l += (" " + city);
        }

        return l;
    }

    /**
     * Order matters: the long compound suffixes go before '自治区', and both go before the bare '区',
     * because removing a shorter piece first would leave fragments that no longer match. Each
     * replace removes every occurrence, not only a trailing one.
     */
    public static String stripRegionSuffix(String city) {
        city = city.replace("壮族自治区", "");
        city = city.replace("回族自治区", "");
        city = city.replace("维吾尔自治区", "");
        city = city.replace("自治区", "");
        city = city.replace("特别行政区", "");

        city = city.replace("省", "");
        city = city.replace("市", "");
        city = city.replace("县", "");
        city = city.replace("镇", "");
        city = city.replace("区", "");

        return city;
    }

    /**
     * Concatenates with no separator, skipping null or empty parts; if both are empty the result
     * is "".
     */
    public static String joinNonEmpty(String s1, String s2) {
        String s = "";
        if (!TextUtils.isEmpty(s1)) {
            s += s1;
        }

        if (!TextUtils.isEmpty(s2)) {
            s += s2;
        }

        return s;
    }

}
