/*
 * Builds string validators. Every validator accepts null or empty input and applies its check only
 * to non-empty values. The regex validators trim the value and require a match of the whole
 * string.
 */
package com.solrafen.snappii.ui.validation;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class ValidationsFactory {
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final Pattern WEB_ADDRESS =
            Pattern.compile("(https?://)?([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}(:\\d+)?([/?#]\\S*)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9 ()./-]{7,20}");

    public static Validation maxChars(final long max) {
        // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts as two.
        return rule(value -> value.length() <= max);
    }

    public static Validation email() {
        return regex(EMAIL);
    }

    public static Validation password() {
        // Requires at least 8 chars, an ASCII letter and a digit; "abcdefg1" passes and "abcdefgh"
        // fails.
        return rule(value -> value.length() >= 8 && value.matches(".*[A-Za-z].*") && value.matches(".*\\d.*"));
    }

    public static Validation maxNumber(final BigDecimal max) {
        return rule(value -> {
            try {
                // Strips everything except digits, dots and minus signs before parsing, so
                // "$1,250.50" becomes 1250.50. Leftovers such as "1.2.3", or nothing at all, fail
                // to parse and are invalid.
                return new BigDecimal(value.replaceAll("[^0-9.\\-]", "")).compareTo(max) <= 0;
            } catch (NumberFormatException e) {
                return false;
            }
        });
    }

    public static Validation webAddress() {
        return regex(WEB_ADDRESS);
    }

    public static Validation phone() {
        // Needs both the trimmed pattern match (7 to 20 allowed characters after an optional plus)
        // and at least 7 digits, so "(((---)))" fails.
        return rule(value -> PHONE.matcher(value.trim()).matches() && value.replaceAll("\\D", "").length() >= 7);
    }

    public static Validation customRegex(String regex) {
        // The pattern is compiled on each call, so an invalid expression throws
        // PatternSyntaxException here.
        return regex(Pattern.compile(regex));
    }

    private static Validation regex(final Pattern pattern) {
        return rule(value -> pattern.matcher(value.trim()).matches());
    }

    private static Validation rule(final Validation check) {
        return value -> value == null || value.isEmpty() || check.isValid(value);
    }
}
