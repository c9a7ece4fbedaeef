/*
 * Turns an amount into text with at most two decimals, rounding half up and dropping trailing
 * zeros.
 */
package com.brabenia.ssk.api;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额最多两位小数：12.5 -> "12.5"，3.0 -> "3"
 */
public class PriceFormatter {

    public static String format(double price) {
        // Building the BigDecimal from the double's string form makes 2.675 round to 2.68, and
        // toPlainString prints 10.00 as 10 instead of 1E+1.
        return new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
