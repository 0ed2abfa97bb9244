/*
 * Tests the photo, drawing and location inputs on a form screen by sending the screen fake
 * activity results. open loads the inputs config and builds a form with two image values and one
 * location value under control ids p, d and l, and each test looks up its views by those ids. For
 * a requested activity the test reads the intent with started, and either answers with
 * receiveResult directly or first runs the target activity through run, which touches its first
 * child, clicks its second and returns the result intent. Checks cover where image files are
 * stored and at what size, brush state, clearing, and how a location value gets its map image URL.
 */
package com.solrafen.snappii.ui.view;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.solrafen.snappii.TestConfigs.find;
import static com.solrafen.snappii.TestConfigs.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.TestConfigs;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SImageValue;
import com.solrafen.snappii.values.SLocationValue;
import com.solrafen.snappii.values.SValue;
import com.solrafen.snappii.ui.view.styled.ImageIconInputView;
import com.solrafen.snappii.utils.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.Serializable;

import processorserver.ProcessorServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLocationInputTest {

    /**
     * Replaced by each open call.
     */
    private FormActivity screen;

    private void open() {
        TestConfigs.load(TestConfigs.read("inputs-config.json"));
        SFormValue form = new SFormValue("f");
        SValue[] values = {SImageValue.createEmpty(), SImageValue.createEmpty(), SLocationValue.createEmpty()};
        for (int i = 0; i < 3; i++) {
            // The one-letter substring at i gives ids p, d and l in order, matching the find calls
            // in the tests.
            values[i].setControlId("pdl".substring(i, i + 1));
            form.addControlValue(values[i]);
        }
        screen = TestConfigs.open(form);
    }

    private Intent started() {
        // Peeks without removing, so repeated calls return the same intent until another activity
        // is requested.
        return shadowOf(screen).peekNextStartedActivityForResult().intent;
    }

    /** Starts the screen that the form screen asked for, taps its last view and gives its result. */
    private static Intent run(Class<? extends Activity> type, Intent started) {
        Activity shown = Robolectric.buildActivity(type, started).setup().get();
        ViewGroup layout = TestConfigs.layout(shown);
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN is 0 and ACTION_MOVE is 2, so the loop touches the first child at x = 10 and
        // then x = 110, both at y = 10.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            layout.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10 + action * 50, 10, 0));
        }
        layout.getChildAt(1).performClick();
        // Returns the result intent the activity set, or null if it set none.
        return shadowOf(shown).getResultIntent();
    }

    private static void showsPicture(ImageIconInputView view) {
        // Child 1 of an image input view is its picture; the test waits for a drawable with
        // nonzero intrinsic width and height.
        ImageView image = (ImageView) view.getChildAt(1);
        assertEquals(VISIBLE, image.getVisibility());
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0
                && image.getDrawable().getIntrinsicHeight() > 0);
    }

    @Test
    public void imageInputTakesPhotoDrawingAndLibraryResults() throws Exception {
        TestConfigs.clearFileProviderCache();
        open();
        SImageInputView photo = find(screen, "p"), drawing = find(screen, "d");
        photo.performClick();
        // Item 0 of the source dialog asks for the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture leaves the input empty.
        shadowOf(screen).receiveResult(camera, RESULT_CANCELED, null);
        assertTrue(photo.isEmpty());
        // The camera is simulated by writing a 1000 by 500 PNG to the output URI given in the
        // capture intent.
        try (OutputStream out = screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, RESULT_OK, null);
        // resolution 1 = 640 px: compressed into the pictures folder
        File pictures = new File(screen.getFilesDir(), "pictures");
        File saved = new File(photo.getValue().getPath());
        assertEquals(pictures, saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new FileInputStream(saved), null, size);
        // The 1000 by 500 source is scaled to width 640 and height 500 * 640 / 1000 = 320, keeping
        // the aspect ratio.
        assertEquals(640, size.outWidth);
        assertEquals(320, size.outHeight);
        showsPicture(photo);

        drawing.performClick();
        Intent started = started();
        // The drawing intent carries the brush width, 10 here.
        assertEquals(10f, started.getFloatExtra("stroke_width", 0), 0);
        // The drawing screen's result is passed back to the form screen as the OK result.
        shadowOf(screen).receiveResult(started, RESULT_OK, run(DrawingActivity.class, started));
        File drawn = new File(drawing.getValue().getPath());
        assertEquals(pictures, drawn.getParentFile());
        assertEquals(Color.BLACK, drawing.getBrushColor());
        // State saved from the drawing input restores brush settings on the photo input, whose own
        // state is null.
        Serializable state = drawing.getState();
        assertNull(photo.getState());
        photo.loadState(state);
        assertEquals(10f, photo.getBrushSize(), 0);

        Uri pick = Uri.parse("content://media/external/images/7");
        // The picked image is a content URI backed by three bytes, registered with the shadow
        // resolver.
        shadowOf(screen.getContentResolver()).registerInputStream(pick, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        photo.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("image/*", started().getType());
        shadowOf(screen).receiveResult(started(), RESULT_OK, new Intent().setData(pick));
        File copy = new File(photo.getValue().getPath());
        assertEquals(pictures, copy.getParentFile());
        // The library image is copied to a new file in pictures rather than reusing the camera
        // file.
        assertNotEquals(saved, copy);

        // Clearing drops the path and hides the picture but keeps the brush size.
        drawing.clear();
        assertTrue(drawing.isEmpty());
        assertNull(drawing.getValue().getPath());
        assertEquals(GONE, drawing.getChildAt(1).getVisibility());
        assertEquals(10f, drawing.getBrushSize(), 0);
    }

    @Test
    public void locationInputShowsCurrentLocationAndPickedPlace() throws Exception {
        Context app = SnappiiApplication.getInstance();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both location permissions are granted before open, so the form can register for updates.
        shadowOf(SnappiiApplication.getInstance()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        open();
        // Waits until a listener is registered with the shadow location manager before a fix is
        // sent.
        waitFor(() -> !locations.getLocationUpdateListeners().isEmpty());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        here.setTime(System.currentTimeMillis());
        locations.simulateLocation(here);
        // Once the application holds the simulated fix, the form is opened again and its location
        // input starts from it.
        waitFor(() -> SnappiiApplication.getInstance().getLocation().getLatitude() == 52.5);
        open();
        SLocationInputView view = find(screen, "l");
        SLocationValue value = view.getValue();
        assertEquals(52.5, value.getLatitude(), 0);
        assertEquals(13.4, value.getLongitude(), 0);
        // The map URL depends on the view's size, so the view must already have a width.
        assertTrue(view.getWidth() > 0);
        String map = LocationUtils.getMapImageUrl(52.5, 13.4, view.getWidth(), view.getHeight());
        assertEquals(map, value.getPath());
        assertFalse(view.isEmpty());
        // After a layout to 200 by 100 the path still equals the URL built from the earlier size.
        view.layout(0, 0, 200, 100);
        assertEquals(map, view.getValue().getPath());

        view.performClick();
        // The place picker is run with the same touch sequence; its result carries, in extra file,
        // the map URL for the place at 640 by 640.
        Intent place = run(PlacePickerActivity.class, started());
        String picked = LocationUtils.getMapImageUrl(52.5, 13.4, 640, 640);
        assertEquals(picked, place.getStringExtra("file"));
        // A server on the map URL's port answers the image request while the result is applied;
        // finally stops it even if an assertion fails.
        ProcessorServer maps = new ProcessorServer(Uri.parse(picked).getPort(), app.getCacheDir(), app.getCacheDir());
        maps.start();
        try {
            shadowOf(screen).receiveResult(started(), RESULT_OK, place);
            value = view.getValue();
            assertEquals(52.5, value.getLatitude(), 0);
            assertEquals(picked, value.getPath());
            // A picked place is not a default value and sets map type -1.
            assertFalse(value.isDefault());
            assertEquals(-1, view.getMapType());
            showsPicture(view);
        } finally {
            maps.stop();
        }

        // Clearing empties the value, removes its path and hides the picture.
        view.onClearInput();
        assertTrue(view.isEmpty());
        assertNull(view.getValue().getPath());
        assertEquals(GONE, view.getChildAt(1).getVisibility());
        // a new size gives an empty value no map and leaves it empty
        view.layout(0, 0, 300, 150);
        assertNull(view.getValue().getPath());
        assertTrue(view.isEmpty());
    }
}
