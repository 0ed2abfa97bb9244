/*
 * Checks two scanner helpers under Robolectric: the intent builder sets the scan action and adds
 * only the extras whose builder methods were called, and the history wrapper stores scan results,
 * merges repeated detail strings, lists items newest first and deletes by list position.
 */
package com.solrafen.snappii.scanner;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @Test
    public void buildsScanIntentWithChosenExtras() {
        ScannerIntentBuilder builder = new ScannerIntentBuilder(RuntimeEnvironment.getApplication());
        // Each chained call adds one extra: qrMode sets SCAN_MODE to QR_CODE_MODE, useFrontCamera
        // sets camera id 1 and saveHistory sets SAVE_HISTORY to true.
        Intent qr = builder.qrMode().useFrontCamera().saveHistory().build();
        assertEquals("com.google.zxing.client.android.SCAN", qr.getAction());
        assertEquals("QR_CODE_MODE", qr.getStringExtra("SCAN_MODE"));
        assertEquals(1, qr.getIntExtra("SCAN_CAMERA_ID", -1));
        assertTrue(qr.getBooleanExtra("SAVE_HISTORY", false));

        Intent bar = new ScannerIntentBuilder(RuntimeEnvironment.getApplication()).barMode().build();
        assertEquals("ONE_D_MODE", bar.getStringExtra("SCAN_MODE"));
        // With only barMode called, neither the camera nor the history extra is present, so each
        // extra exists only when its method was used.
        assertFalse(bar.hasExtra("SCAN_CAMERA_ID"));
        assertFalse(bar.hasExtra("SAVE_HISTORY"));
    }

    @Test
    public void historyListsNewestFirstWithDetailsAndDeletesByPosition() {
        HistoryManagerWrapper history = new HistoryManagerWrapper(Robolectric.buildActivity(Activity.class).get());
        assertFalse(history.hasHistoryItems());
        // rows as the scan screen adds them
        history.addHistoryItem(new Result("111", null, null, BarcodeFormat.EAN_13), "first");
        history.addHistoryItem(new Result("http://b", null, null, BarcodeFormat.QR_CODE), "");
        history.addHistoryItem(new Result("333", null, null, BarcodeFormat.CODE_128), "third");
        assertTrue(history.hasHistoryItems());

        history.addHistoryItemDetails("http://b", "Web");
        // The repeated "Web" appears once in the listing, and details join the text with " : " in
        // the order they were first added.
        history.addHistoryItemDetails("http://b", "Web");
        history.addHistoryItemDetails("http://b", "Shared");
        List<HistoryItemWrapper> items = history.buildHistoryItems();
        assertEquals(3, items.size());
        // Newest first: the third row added is at position 0.
        assertEquals("third", items.get(0).getDisplayAndDetails());
        assertEquals("http://b : Web : Shared", items.get(1).getDisplayAndDetails());
        assertEquals(BarcodeFormat.QR_CODE, items.get(1).getResult().getBarcodeFormat());
        assertEquals("111", items.get(2).getResult().getText());

        history.deleteHistoryItem(0);
        // After one deletion only two rows remain, so position 5 is past the end and the list is
        // left unchanged.
        history.deleteHistoryItem(5);
        items = history.buildHistoryItems();
        assertEquals(2, items.size());
        assertEquals("http://b", items.get(0).getResult().getText());
        assertEquals("first", items.get(1).getDisplayAndDetails());
    }
}
