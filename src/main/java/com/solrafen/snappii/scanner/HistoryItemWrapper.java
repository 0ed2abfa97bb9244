package com.solrafen.snappii.scanner;

import com.google.zxing.Result;

public class HistoryItemWrapper {

    HistoryItemWrapper() {

    }

    /**
     * Always returns null, so callers must handle a missing result.
     */
    public Result getResult() {
        return null;
    }

    public String getDisplayAndDetails() {
        return null;
    }
}
