/*
 * Holds one history entry, a scan Result with an optional display label and details text, and
 * joins them into a single line for a list.
 */
package com.solrafen.snappii.scanner;

import com.google.zxing.Result;

public class HistoryItemWrapper {

    private final Result result;
    private final String display;
    private final String details;

    HistoryItemWrapper(Result result, String display, String details) {
        this.result = result;
        this.display = display;
        this.details = details;
    }

    public Result getResult() {
        return result;
    }

    /**
     * The label falls back to the raw result text when display is null or empty, and details
     * follow " : " only when non-empty. For example, display "Shop" with details "paid" gives
     * "Shop : paid".
     */
    public String getDisplayAndDetails() {
        StringBuilder displayResult = new StringBuilder();
        if (display == null || display.isEmpty()) {
            displayResult.append(result.getText());
        } else {
            displayResult.append(display);
        }
        if (details != null && !details.isEmpty()) {
            displayResult.append(" : ").append(details);
        }
        return displayResult.toString();
    }
}
