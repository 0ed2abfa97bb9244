/*
 * Builds a DecimalFormat for a pattern whose decimal separator is always a dot, while the other
 * symbols follow the default locale.
 */
package com.solrafen.snappii.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StringUtils {
    public static DecimalFormat createFormatWithDecimalSeparator(String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        return new DecimalFormat(pattern, symbols);
    }
}
