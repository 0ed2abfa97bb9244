package com.solrafen.snappii.scanner;

import android.app.Activity;

import java.util.List;

public class HistoryManagerWrapper {

    public HistoryManagerWrapper(Activity activity) {

    }

    /**
     * Always false, so callers that check this first never list any items.
     */
    public boolean hasHistoryItems() {
        return false;
    }

    public List<HistoryItemWrapper> buildHistoryItems() {
        return null;
    }

    public void deleteHistoryItem(int position) {
    }

    public void addHistoryItemDetails(String key, String details) {
    }
}
