/*
 * Checks how ControlParser maps JSON control descriptions to control classes and fields. Every
 * parse registers its result in the shared Config, so the tests look controls up by id there and
 * read private fields by reflection. They cover class choice per controlType, full-screen
 * wrappers, label field binding, text input validations, and the error for a missing key.
 */
package com.solrafen.snappii.config.parsers;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.TestConfigs;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.controls.*;
import com.solrafen.snappii.ui.validation.Validation;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// JSON here is written loosely (unquoted names and words): the app's Gson parse accepts it.
@RunWith(RobolectricTestRunner.class)
public class ControlParserTest {
    /**
     * Registry shared by all parses in one test. ControlParser adds each control it builds to it.
     */
    private final Config cfg = new Config();

    private Control p(String json) {
        return ControlParser.parse(new Gson().fromJson(json, JsonObject.class), new Gson(), cfg);
    }

    /**
     * Reads a private field by name, searching from the object's own class up through its
     * superclasses. It throws NoSuchFieldException if no class declares it.
     */
    private static Object f(Object o, String name) throws Exception {
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field fl = k.getDeclaredField(name);
                fl.setAccessible(true);
                return fl.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void appLoadsConfigOfSeveralControlTypes() {
        // Loads the config through the app instead of ControlParser directly, so the controls are
        // reached through SnappiiApplication.
        TestConfigs.load("{controls:[{controlType:Label,controlId:l,color:{},fontSize:9,text:Hi},"
                + "{controlType:TextInput,controlId:t,scrollable:1,dataType:email},"
                + "{controlType:VideoButton,controlId:v},{controlType:CallButton,controlId:c}]}");
        Config c = SnappiiApplication.getConfig();
        assertTrue(c.getControlById("l") instanceof Label);
        // dataType email adds exactly one validation.
        assertEquals(1, ((TextInput) c.getControlById("t")).getValidations().size());
        assertTrue(c.getControlById("v") instanceof VideoButton);
        assertTrue(c.getControlById("c") instanceof CallButton);
    }

    @Test
    public void classPerTypeAndSharedFields() throws Exception {
        // Pairs of controlType and expected class name. "ClearButton" and "Clear" map to different
        // classes, and an unknown type falls back to SnappiiButton.
        String[][] types = {{"EmailButton", "EmailButton"}, {"SendTextButton", "SendSMSButton"},
                {"ClearButton", "ResetButton"}, {"Clear", "ClearButton"}, {"SubmitButton", "SubmitButton"},
                {"PDFViewer", "PDFButton"}, {"Nope", "SnappiiButton"}};
        for (String[] t : types) {
            Control c = p("{controlType:" + t[0] + ",controlId:" + t[0] + "}");
            assertEquals(t[0], t[1], c.getClass().getSimpleName());
            assertSame(c, cfg.getControlById(t[0]));
        }
        // PDFViewer with type "view" becomes a full-screen PDFViewerControl instead of the
        // PDFButton it gives otherwise.
        Control pdf = p("{controlType:PDFViewer,type:view}");
        assertEquals(PDFViewerControl.class, pdf.getClass());
        assertEquals(ControlType.FULL_SCREEN, f(pdf, "controlType"));

        Control in = p("{controlType:TextInput,scrollable:0,title:T,initNavigationBarTitle:N,imageUrl:'i.png',"
                + "frame:{left:10,width:100},useFormulaForEnable:'1',formulaEnableType:disable,enableFormula:x,"
                + "useFormulaForViewingNew:1,formulaTypeNew:show,viewingFormulaNew:y,constraints:[{},{}],"
                + "isSharingEnabled:1,autoMoveOtherControlToFillSpace:1}");
        // With initNavigationBarTitle set, the title comes from it and the JSON title becomes the
        // label.
        assertEquals("N", f(in, "title"));
        assertEquals("T", f(in, "label"));
        // A non-blank imageUrl makes the control an image button.
        assertEquals(ControlType.BUTTON_IMAGE, f(in, "controlType"));
        Gson g = new Gson();
        // Frame keys that are missing are stored as 0.
        assertEquals("{\"top\":0.0,\"left\":10.0,\"width\":100.0,\"height\":0.0}", g.toJson(f(in, "frame")));
        // formulaEnableType "disable" stores the formula as inverted, while "show" stores it as
        // not inverted.
        assertEquals("{\"inverted\":true,\"formula\":\"x\"}", g.toJson(f(in, "enablingFormula")));
        assertEquals("{\"inverted\":false,\"formula\":\"y\"}", g.toJson(f(in, "viewingFormula")));
        assertEquals(2, ((List<?>) f(in, "constraints")).size());
        assertEquals(true, f(in, "sharingEnabled"));
        assertEquals(true, f(in, "autoMoveIfHidden"));

        // A blank imageUrl gives a text button. useFormulaForEnable 0, and no viewing flag, leave
        // both formulas null.
        Control b = p("{controlType:CallButton,title:T,imageUrl:' ',useFormulaForEnable:0,isSharingEnabled:0}");
        assertEquals("T", f(b, "title"));
        assertEquals(ControlType.BUTTON_TEXT, f(b, "controlType"));
        assertNull(f(b, "enablingFormula"));
        assertNull(f(b, "viewingFormula"));
        assertEquals(false, f(b, "sharingEnabled"));
        assertEquals(false, f(b, "autoMoveIfHidden"));
    }

    @Test
    public void fullScreenWrappersKeepIdInsideAndGetNewIdOutside() throws Exception {
        // Types that are wrapped for full-screen display. MapButton's inner control is a
        // MapNearbyControl.
        String[][] types = {{"VideoButton", "VideoButton"}, {"BrowserButton", "BrowserButton"},
                {"RSSReaderButton", "RSSReaderButton"}, {"DrawingButton", "DrawingButton"},
                {"QRScannerButton", "QRScannerButton"}, {"MapButton", "MapNearbyControl"}};
        for (String[] t : types) {
            Control outer = p("{controlType:" + t[0] + ",controlId:x" + t[0] + ",type:web,initNavigationBarTitle:N,"
                    + "loadQRCodeList:1,showScanButton:0,notShowActions:0}");
            // The inner control keeps the id from the JSON and is full-screen.
            Control inner = cfg.getControlById("x" + t[0]);
            assertEquals(t[1], inner.getClass().getSimpleName());
            assertEquals(t[0], ControlType.FULL_SCREEN, f(inner, "controlType"));
            // The wrapper gets a different id, is registered under it, and holds the inner control
            // in its "control" field.
            assertNotEquals("x" + t[0], outer.getControlId());
            assertSame(t[0], outer, cfg.getControlById(outer.getControlId()));
            assertSame(inner, f(outer, "control"));
        }
        // With type "view" there is no wrapper: the control itself is registered under the given
        // id as a frame.
        Control view = p("{controlType:BrowserButton,controlId:bv,type:view}");
        assertSame(view, cfg.getControlById("bv"));
        assertEquals(ControlType.FRAME, f(view, "controlType"));
    }

    @Test
    public void labelBindsSingleFieldTextUnlessDataSourceIsOff() throws Exception {
        String l = "{controlType:Label,color:{},fontSize:9,";
        // Text that is exactly one field tag is bound to that field, and the literal text is
        // dropped.
        Control bound = p(l + "text:'<price>'}");
        assertEquals("price", ((FieldId) f(bound, "textFieldId")).getId());
        assertNull(f(bound, "text"));

        // Turning off the data source, or text with more than one tag, keeps the text literal and
        // unbound.
        for (String off : new String[]{"text:'<price>',useDataSource:'0'}", "text:'<a> of <b>'}"}) {
            Control plain = p(l + off);
            assertNull(off, f(plain, "textFieldId"));
            assertTrue(((String) f(plain, "text")).startsWith("<"));
        }

        // An explicit textFieldId takes priority over the text tag, and the text is kept
        // unchanged.
        Control both = p(l + "text:'<price>',textFieldId:'<qty>'}");
        assertEquals("qty", ((FieldId) f(both, "textFieldId")).getId());
        assertEquals("<price>", f(both, "text"));
    }

    private List<Validation> v(String keys) {
        // Always sets scrollable, which the last test omits to trigger the error.
        return ((TextInput) p("{controlType:TextInput,scrollable:0," + keys + "}")).getValidations();
    }

    /**
     * Expects exactly one validation, which accepts ok and rejects bad.
     */
    private static void check(List<Validation> v, String ok, String bad) {
        assertEquals(1, v.size());
        assertTrue(ok, v.get(0).isValid(ok));
        assertFalse(bad, v.get(0).isValid(bad));
    }

    @Test
    public void textInputsGetTheValidationsOfTheirDataType() {
        // maxValue without a dataType limits length: 5 accepts five characters and rejects six.
        // maxValue 0 adds nothing.
        check(v("maxValue:5"), "abcde", "abcdef");
        assertTrue(v("maxValue:0").isEmpty());
        check(v("dataType:email"), "ann.lee@mail.example.org", "ann@mail");
        // A password is only validated on a signup field.
        check(v("dataType:password,isSignupField:1"), "abcd1234", "abc");
        assertTrue(v("dataType:password").isEmpty());
        // For numbers, maxValue limits the value: 250 passes and 251 fails.
        check(v("dataType:number,maxValue:250"), "250", "251");
        check(v("dataType:web_site"), "https://example.com/a?b=1", "not a site");
        check(v("dataType:phone"), "+1 (555) 123-4567", "call me");
        // A custom type uses the regex from instructions. Without one, it gets no validation.
        check(v("dataType:custom,instructions:{validationRegex:'[A-Z]{3}'}"), "ABC", "AB1");
        assertTrue(v("dataType:custom").isEmpty());
    }

    @Test
    public void missingRequiredKeyNamesTheControl() {
        try {
            // Unlike every other TextInput here, this one lacks scrollable. The message must name
            // the type, title and name, in that order.
            p("{controlType:TextInput,title:Age,name:age_field}");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().matches(".*TextInput.*Age.*age_field"));
        }
    }
}
