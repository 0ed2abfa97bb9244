/*
 * Checks which image, description, enabled and visible state ImageFileOverlayBinder copies from a
 * file-based SView into an ImagePdfOverlay. The Before method loads a config with one control per
 * kind, view builds the SView for a control id, and sync sets a value, runs syncOverlay and
 * returns the overlay's image. Empty values give a per-kind placeholder resource, filled values
 * their path, thumbnail or preview, and descriptions name linked files or show the remote URL.
 */
package com.solrafen.snappii.ui.view.pdf.binder;

import static org.junit.Assert.*;

import android.content.Context;

import com.snappii.library.pdf.overlay.ImagePdfOverlay;
import com.solrafen.snappii.*;
import com.solrafen.snappii.ui.view.*;
import com.solrafen.snappii.ui.view.styled.ImageIconInputView;
import com.solrafen.snappii.values.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ImageFileOverlayBinderTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * One overlay is shared by all syncs in a test, so each check reads the state left by the
     * latest sync.
     */
    private final ImagePdfOverlay overlay = new ImagePdfOverlay();

    @Before
    public void load() {
        TestConfigs.load("{controls:[{controlType:AudioInput,controlId:aud,maxDuration:9,quality:low},"
                + "{controlType:VideoInput,controlId:vid,maxDuration:9,quality:low},"
                + "{controlType:QRCodeInput,controlId:qr,imageParameterName:q},"
                + "{controlType:BarCodeInput,controlId:bar,imageParameterName:b},"
                + "{controlType:PhotoInput,controlId:pho,allowMemos:0},{controlType:DrawingInput,controlId:drw,name:d},"
                + "{controlType:LocationInput,controlId:loc,addressParameterName:a,includeMapImage:0,"
                + "latitudeParameterName:la,longitudeParameterName:lo},{controlType:DocumentUploadInput,controlId:doc},"
                + "{controlType:Label,controlId:lbl,imageUrl:'http://h/b.png',color:{r:0,g:0,b:0},fontSize:9}]}");
    }

    private SView view(String id) {
        // Each call builds a fresh view from the control with that id in the loaded config.
        return new SViewFactory().createView(ctx, SnappiiApplication.getConfig().getControlById(id));
    }

    // Binds the value and returns the overlay image; a drawable:// id is given as its resource name.
    private String sync(SView v, SFileValue value) {
        v.setValue(value);
        new ImageFileOverlayBinder(v, overlay).syncOverlay();
        String s = overlay.getValue();
        return s != null && s.startsWith("drawable://")
                ? ctx.getResources().getResourceEntryName(Integer.parseInt(s.substring(11))) : s;
    }

    private static <T extends SFileValue> T withPath(T value, String path) {
        value.setPath(path);
        // Both the path and the non-empty flag are set for a filled value.
        value.setEmpty(false);
        return value;
    }

    @Test
    public void audioOverlayTakesPlaceholderStateAndClick() {
        SView v = view("aud");
        boolean[] clicked = {false};
        ((ImageIconInputView) v).setSButtonClickListener(b -> clicked[0] = b == v);
        new ImageFileOverlayBinder(v, overlay).syncOverlay();
        assertEquals("ic_input_audio", sync(v, null));
        assertEquals("", overlay.getDescription());
        // A click on the overlay reaches the view's button listener with that view and reports
        // success.
        assertTrue(overlay.performClick());
        assertTrue(clicked[0]);
        v.setViewEnabled(false);
        sync(v, new SFileValue());
        // A disabled view gives a disabled but visible overlay; a hidden one gives the reverse.
        assertEquals("false true", overlay.isEnabled() + " " + overlay.isVisible());
        v.setViewEnabled(true);
        v.setVisible(false);
        sync(v, new SFileValue());
        assertEquals("true false", overlay.isEnabled() + " " + overlay.isVisible());
    }

    @Test
    public void imageAndDescriptionPerViewKind() {
        SView aud = view("aud");
        // A remote path is shown as the description; a local one is described as a linked file.
        assertEquals("ic_input_audio_file", sync(aud, withPath(new SFileValue(), "http://h/a.mp3")));
        assertEquals("http://h/a.mp3", overlay.getDescription());
        sync(aud, withPath(new SFileValue(), "/a.mp3"));
        assertEquals("Linked audio file", overlay.getDescription());

        SView vid = view("vid");
        assertEquals("ic_input_video", sync(vid, new SVideoValue()));
        // Without a thumbnail, a filled video still shows the placeholder.
        assertEquals("ic_input_video", sync(vid, withPath(new SVideoValue(), "/v.mp4")));
        assertEquals("Linked video file", overlay.getDescription());
        SVideoValue video = withPath(new SVideoValue(), "https://h/v.mp4");
        video.setThumbnail("/t.jpg");
        assertEquals("/t.jpg", sync(vid, video));
        assertEquals("https://h/v.mp4", overlay.getDescription());

        assertEquals("ic_input_qr_code", sync(view("qr"), new SCodeValue()));
        assertEquals("ic_input_bar_code", sync(view("bar"), new SCodeValue()));
        assertEquals("/c.png", sync(view("qr"), withPath(new SCodeValue(), "/c.png")));
        assertEquals("ic_input_photo", sync(view("pho"), new SImageValue()));
        assertEquals("ic_input_drawing", sync(view("drw"), new SImageValue()));
        assertEquals("/p.jpg", sync(view("drw"), withPath(new SImageValue(), "/p.jpg")));
        // An empty location shows the location icon; a filled one its map image path.
        assertEquals("ic_location_black_48dp", sync(view("loc"), SLocationValue.createEmpty()));
        assertEquals("/m.png", sync(view("loc"), withPath(new SLocationValue(1, 2, "A"), "/m.png")));

        SView doc = view("doc");
        assertEquals("document_pdf", sync(doc, new SDocumentValue()));
        // A document shows its preview path only when one is set, otherwise the PDF placeholder.
        assertEquals("document_pdf", sync(doc, withPath(new SDocumentValue(), "/d.pdf")));
        SDocumentValue document = withPath(new SDocumentValue(), "/d.pdf");
        document.setPreviewPath("/d.png");
        assertEquals("/d.png", sync(doc, document));
        assertEquals("Linked document file", overlay.getDescription());

        SView other = view("lbl");
        // Other kinds have no placeholder: an empty value gives null, and a filled value with a
        // null path falls back to the label's configured imageUrl.
        assertNull(sync(other, new SFileValue()));
        assertEquals("/o.png", sync(other, withPath(new SFileValue(), "/o.png")));
        assertEquals("http://h/b.png", sync(other, withPath(new SFileValue(), null)));
    }
}
