/*
 * Tests for EncodeCodeHelper. Each case passes text and a format in intent extras, waits for the
 * handler's callback and reads the resulting PNG back with ZXing to check the round trip. The
 * cases also cover where the file is stored, the size used when a dimension is zero, and the two
 * failure paths.
 */
package com.solrafen.snappii.asynctask;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solrafen.snappii.TestConfigs;
import com.solrafen.snappii.interfaces.AsyncHandler;
import com.solrafen.snappii.values.SCodeValue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncodeCodeHelperTest {
    /**
     * Sentinel for a success carrying null, since a null in the reference means no callback has
     * arrived yet.
     */
    private static final Object NULL = new Object();
    private final Context context = RuntimeEnvironment.getApplication();

    // Returns the SCodeValue or the Exception the handler got; null when it got null.
    private Object encode(String text, String format, int width, int height) throws Exception {
        // The helper is created fresh for each call, and waitFor idles the main looper, so a
        // callback posted there is delivered. The sentinel is turned back into null on return.
        AtomicReference<Object> got = new AtomicReference<>();
        EncodeCodeHelper helper = new EncodeCodeHelper();
        helper.setHandler(new AsyncHandler<SCodeValue>() {
            @Override public void onSuccess(SCodeValue data) { got.set(data == null ? NULL : data); }
            @Override public void onError(Exception error) { got.set(error); }
        });
        Intent intent = new Intent().putExtra("ENCODE_DATA", text).putExtra("ENCODE_FORMAT", format);
        helper.encodeFrom(context, new SCodeValue(), intent, width, height);
        TestConfigs.waitFor(() -> got.get() != null);
        return got.get() == NULL ? null : got.get();
    }

    private static Result decode(BufferedImage image) throws Exception {
        // Pixels are passed as ARGB ints with the image width as scan stride. MultiFormatReader
        // tries the known formats and throws when none decodes.
        int w = image.getWidth(), h = image.getHeight();
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w));
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    }

    @Test
    public void encodesQrAndBarCodePngsThatDecodeBack() throws Exception {
        // The non-ASCII character checks that the text survives encoding. The 240x300 request
        // checks that a non-square size is kept exactly.
        SCodeValue qr = (SCodeValue) encode("Goodwill ü 42", "QR_CODE", 240, 300);
        File png = new File(qr.getPath());
        assertEquals(new File(context.getFilesDir(), "codes"), png.getParentFile());
        BufferedImage image = ImageIO.read(png);
        assertEquals(240, image.getWidth());
        assertEquals(300, image.getHeight());
        assertEquals("Goodwill ü 42", decode(image).getText());

        // For a linear code the decoder also reports the format, which must come back as CODE_128.
        SCodeValue bar = (SCodeValue) encode("ABC-123", "CODE_128", 300, 120);
        Result result = decode(ImageIO.read(new File(bar.getPath())));
        assertEquals("ABC-123", result.getText());
        assertEquals("CODE_128", result.getBarcodeFormat().name());
    }

    @Test
    public void zeroWidthOrHeightGivesDefaultSize() throws Exception {
        // A width of 0 gives a 400x400 image even though the height asked for was 300.
        BufferedImage image = ImageIO.read(new File(((SCodeValue) encode("x", "QR_CODE", 0, 300)).getPath()));
        assertEquals(400, image.getWidth());
        assertEquals(400, image.getHeight());
        assertEquals("x", decode(image).getText());
    }

    @Test
    public void encodingFailureReachesOnErrorAndNoStorageGivesNull() throws Exception {
        // A plain file at the codes path stops the PNG from being saved, and the handler then gets
        // a null success, not an error. Once it is deleted, letters sent to the EAN-13 writer make
        // it throw IllegalArgumentException, which reaches onError.
        File codes = new File(context.getFilesDir(), "codes");
        assertTrue(codes.createNewFile());
        assertNull(encode("abc", "QR_CODE", 200, 200));

        assertTrue(codes.delete());
        assertTrue(encode("abc", "EAN_13", 200, 100) instanceof IllegalArgumentException);
    }
}
