/*
 * Builds a form with two image inputs and one location input under control ids p, d and l, opens
 * it in FormActivity, and finds each view by control id. The image test feeds onActivityResult
 * bundles for camera, drawing and library results. It checks that results go only to the matching
 * control, that files land in the pictures folder, that brush state saves and restores, and how
 * many times listeners fire. The location test checks the default value from the app's location
 * strategy, a picked map result, clearing, and when a new size recomputes the map URL.
 */
package com.solrafen.snappii.ui.view;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.TestConfigs;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.utils.LocationUtils;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SImageValue;
import com.solrafen.snappii.values.SLocationValue;
import com.solrafen.snappii.values.SValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageLocationInputTest {

    private FormActivity screen;

    private void open(SLocationValue location) {
        TestConfigs.load(TestConfigs.read("t4/config.json"));
        SFormValue form = new SFormValue("f");
        SValue[] values = {SImageValue.createEmpty(), SImageValue.createEmpty(), location};
        for (int i = 0; i < 3; i++) {
            // Taking one letter per index gives the ids p, d and l in the order the values were
            // added.
            values[i].setControlId("pdl".substring(i, i + 1));
            form.addControlValue(values[i]);
        }
        SnappiiApplication.getFormManager().pushForm(form);
        screen = Robolectric.buildActivity(FormActivity.class,
                shadowOf(SnappiiApplication.getInstance()).getNextStartedActivity()).setup().get();
        // Idling the main looper lets layout and posted work finish, so views have their sizes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <V> V find(String id) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Scans children in order until a control id matches, so the id must exist among them.
        for (int i = 0; ; i++) {
            if (((SView) layout.getChildAt(i)).getControlId().equals(id)) {
                return (V) layout.getChildAt(i);
            }
        }
    }

    /**
     * A listener that accepts every value and records each change in the given list.
     */
    private static SViewListener into(List<SValue> heard) {
        return new SViewListener() {
            public boolean wantReceive() {
                return true;
            }

            public void onValueChanged(SValue value) {
                heard.add(value);
            }
        };
    }

    @Test
    public void imageInputTakesPhotoDrawingAndLibraryResults() throws Exception {
        open(SLocationValue.createEmpty());
        SImageInputView photo = find("p"), drawing = find("d");
        List<SView> clicked = new ArrayList<>();
        // The click listener receives the clicked view itself.
        photo.setSButtonClickListener(clicked::add);
        photo.performClick();
        assertEquals(Collections.singletonList(photo), clicked);

        File shot = new File(screen.getCacheDir(), "shot.png");
        try (OutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle b = new Bundle();
        b.putString("activityResultType", "takePhotoOption");
        b.putString("output", shot.getPath());
        // The bundle names control "d", so the photo input does not take it and returns false.
        assertFalse(photo.onActivityResult(new SBundle("d", RESULT_OK, b, null)));
        // A cancelled result for its own id is taken (true) but sets no image.
        assertTrue(photo.onActivityResult(new SBundle("p", RESULT_CANCELED, b, null)));
        assertTrue(photo.isEmpty());
        assertTrue(photo.onActivityResult(new SBundle("p", RESULT_OK, b, null)));
        // resolution 1 = 640 px: compressed into the pictures folder
        File pictures = new File(screen.getFilesDir(), "pictures");
        File saved = new File(photo.getValue().getPath());
        assertEquals(pictures, saved.getParentFile());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new FileInputStream(saved), null, size);
        // The 1000x500 shot keeps its 2:1 ratio when scaled, giving 640x320.
        assertEquals(640, size.outWidth);
        assertEquals(320, size.outHeight);
        // The second child becomes visible once the input holds an image.
        assertEquals(VISIBLE, photo.getChildAt(1).getVisibility());

        List<SValue> heard = new ArrayList<>(), input = new ArrayList<>();
        drawing.setSViewListener(into(heard));
        drawing.setUserInputListener(into(input));
        b.putString("activityResultType", "drawPhotoOption");
        // A drawing result passes the image path, stroke width and brush colour as extras.
        Intent drawn = new Intent().putExtra("image_uri", shot.getPath()).putExtra("stroke_width", 4f)
                .putExtra("brush_color", Color.RED);
        assertTrue(drawing.onActivityResult(new SBundle("d", RESULT_OK, b, drawn)));
        // The drawn path is used as given, not copied into the pictures folder.
        assertEquals(shot.getPath(), drawing.getValue().getPath());
        assertEquals(4f, drawing.getBrushSize(), 0);
        assertEquals(Color.RED, drawing.getBrushColor());
        Serializable state = drawing.getState();
        // The photo input never drew, so it has no state to save.
        assertNull(photo.getState());
        photo.loadState(state);
        // Loading the drawing's state leaves the photo brush size at 10, the same default seen
        // after clear.
        assertEquals(10f, photo.getBrushSize(), 0);

        Uri pick = Uri.parse("content://media/external/images/7");
        shadowOf(screen.getContentResolver()).registerInputStream(pick, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        b.putString("activityResultType", "chooseLibraryOption");
        assertTrue(drawing.onActivityResult(new SBundle("d", RESULT_OK, b, new Intent().setData(pick))));
        File copy = new File(drawing.getValue().getPath());
        assertEquals(pictures, copy.getParentFile());
        // A library pick copies the three bytes into the pictures folder unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));

        drawing.clear();
        assertTrue(drawing.isEmpty());
        assertNull(drawing.getValue().getPath());
        assertEquals(GONE, drawing.getChildAt(1).getVisibility());
        assertEquals(10f, drawing.getBrushSize(), 0);
        // Clearing resets the brush to size 10 and black.
        assertEquals(Color.BLACK, drawing.getBrushColor());
        // Three value changes (drawing, library pick, clear) reached the view listener, but the
        // user-input listener heard only two.
        assertEquals(3, heard.size());
        assertEquals(2, input.size());
        drawing.loadState(state);
        // State saved before the clear still restores the red brush.
        assertEquals(Color.RED, drawing.getBrushColor());
    }

    @Test
    public void locationInputDefaultPickMapAndClear() {
        Location here = new Location("gps");
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        // A value marked default takes its coordinates from this location.
        SnappiiApplication.getInstance().getLocationStrategy().setLocation(here);
        SLocationValue start = SLocationValue.createEmpty();
        start.setDefault(true);
        open(start);
        SLocationInputView view = find("l");
        SLocationValue value = view.getValue();
        assertEquals(52.5, value.getLatitude(), 0);
        assertEquals(13.4, value.getLongitude(), 0);
        assertTrue(view.getWidth() > 0);
        // The expected URL uses the view's measured size, so the width must already be positive.
        String map = LocationUtils.getMapImageUrl(52.5, 13.4, view.getWidth(), view.getHeight());
        assertEquals(map, value.getPath());
        assertFalse(view.isEmpty());
        assertEquals(VISIBLE, view.getChildAt(1).getVisibility());
        view.layout(0, 0, 200, 100);
        // Laying out again at 200x100 keeps the map URL while the value is filled.
        assertEquals(map, view.getValue().getPath());

        List<SValue> input = new ArrayList<>();
        view.setUserInputListener(into(input));
        Intent picked = new Intent().putExtra("latitude", 48.1).putExtra("longitude", 11.6)
                .putExtra("address", "Munich").putExtra("file", "/maps/m.png").putExtra("mapType", 2);
        // The pick returns false even though it updates the value.
        assertFalse(view.onActivityResult(new SBundle("l", RESULT_OK, null, picked)));
        value = view.getValue();
        assertEquals(48.1, value.getLatitude(), 0);
        assertEquals(11.6, value.getLongitude(), 0);
        assertEquals("Munich", value.getTextValue());
        assertEquals("/maps/m.png", value.getPath());
        // A picked location is no longer a default.
        assertFalse(value.isDefault());
        assertEquals(2, view.getMapType());
        // Each pick sends one user-input notification.
        assertEquals(1, input.size());

        // listeners are notified before the value is cleared
        view.onClearInput();
        // The second notification still holds the picked address.
        assertEquals("Munich", input.get(1).getTextValue());
        assertTrue(view.isEmpty());
        assertNull(view.getValue().getPath());
        assertEquals(GONE, view.getChildAt(1).getVisibility());
        // a new size gives an empty value a map URL and marks it non-empty
        view.layout(0, 0, 300, 150);
        // The empty value has coordinates 0,0, so the new URL uses those with the new size.
        assertEquals(LocationUtils.getMapImageUrl(0, 0, 300, 150), view.getValue().getPath());
        assertFalse(view.isEmpty());
    }
}
