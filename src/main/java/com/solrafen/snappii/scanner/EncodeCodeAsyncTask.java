/*
 * Encodes text from an Intent's extras into a barcode image on a background thread, saves it as a
 * PNG at the given file path, and passes a DecodeResult to the ResultHandler on the main thread.
 * The caller hands the Intent to execute, and doInBackground reads only the first one. Any
 * exception thrown while encoding or writing is caught and carried inside the result instead of
 * being thrown, so a result built with null means success.
 */
package com.solrafen.snappii.scanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

public class EncodeCodeAsyncTask extends AsyncTask<Intent, Void, DecodeResult> {

    /**
     * Edge length in pixels that the short constructor uses for both width and height.
     */
    private static final int DEFAULT_SIZE = 400;

    private final String path;
    private final int width;
    private final int height;
    private final ResultHandler finisher;

    public EncodeCodeAsyncTask(Context context, String path, ResultHandler finisher) {
        this(context, path, DEFAULT_SIZE, DEFAULT_SIZE, finisher);
    }

    public EncodeCodeAsyncTask(Context context, String path, int width, int height, ResultHandler finisher){
        this.path = path;
        this.width = width;
        this.height = height;
        this.finisher = finisher;
    }

    @Override
    protected DecodeResult doInBackground(Intent... intents) {
        try {
            // Calling execute with no Intent throws here, and that error is caught below and
            // returned as the result.
            Intent intent = intents[0];
            String text = intent.getStringExtra("ENCODE_DATA");
            String format = intent.getStringExtra("ENCODE_FORMAT");
            // Without ENCODE_FORMAT a QR code is made; otherwise the string must exactly match a
            // BarcodeFormat constant name, or valueOf throws and the task returns that error.
            BarcodeFormat barcodeFormat = format == null ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(format);

            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // Asks the writer to encode the text as UTF-8, so non-ASCII characters keep their
            // meaning.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new MultiFormatWriter().encode(text, barcodeFormat, width, height, hints);

            // The writer can return a matrix of a different size than requested, so the bitmap
            // takes its size from the matrix.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: with w = 400, module (3, 2) goes to 2 * 400 + 3 = 803. Set
                    // modules become black and unset ones white.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            // The stream is closed even if compress fails. PNG is lossless, so the quality value
            // of 100 has no effect.
            try (OutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bitmap.recycle();
            return new DecodeResult(null);
        } catch (Exception e) {
            return new DecodeResult(e);
        }
    }

    /**
     * Runs on the main thread, so the handler may update the UI directly.
     */
    @Override
    protected void onPostExecute(DecodeResult result) {
        finisher.onResult(result);
    }
}
