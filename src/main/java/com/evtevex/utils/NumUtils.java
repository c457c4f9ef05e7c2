/*
 * Formats numbers as display text.
 */
package com.evtevex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumUtils {

    private NumUtils() {
    }

    /**
     * Two decimals, rounded half up: 12.5 gives "12.50", 3.456 gives "3.46".
     */
    public static String formatByTwo(double value) {
        // valueOf goes through the double's shortest decimal text, so 2.675 gives "2.68".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
