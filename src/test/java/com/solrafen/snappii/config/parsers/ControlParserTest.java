/*
 * Tests how ControlParser turns loose JSON into Control subclasses and registers them in a Config
 * by id. Each parse runs on a fresh Gson JsonObject against one shared Config, so a test can check
 * the registrations afterwards. Fields without getters are read by reflection. The tests cover the
 * class chosen for each controlType, fields that all controls share, full-screen wrappers, a
 * label's field binding, the validations given to each data type, and the error raised for a
 * missing key.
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
     * JUnit makes a new test instance for each test method, so this Config starts empty in each
     * test.
     */
    private final Config cfg = new Config();

    private Control parse(String json) {
        return ControlParser.parse(new Gson().fromJson(json, JsonObject.class), new Gson(), cfg);
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks from the runtime class up through its superclasses and returns the first declared
        // match, so a subclass field hides one of the same name above it. If no class declares it,
        // NoSuchFieldException is thrown.
        for (Class<?> type = o.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void appLoadsConfigOfSeveralControlTypes() {
        TestConfigs.load("{controls:[{controlType:Label,controlId:l,color:{},fontSize:9,text:Hi},"
                + "{controlType:TextInput,controlId:t,scrollable:1,dataType:email},"
                + "{controlType:VideoButton,controlId:v},{controlType:CallButton,controlId:c}]}");
        Config c = SnappiiApplication.getConfig();
        assertTrue(c.getControlById("l") instanceof Label);
        // An email data type alone gives a TextInput exactly one validation.
        assertEquals(1, ((TextInput) c.getControlById("t")).getValidations().size());
        assertTrue(c.getControlById("v") instanceof VideoButton);
        assertTrue(c.getControlById("c") instanceof CallButton);
    }

    @Test
    public void classPerTypeAndSharedFields() throws Exception {
        // Pairs of controlType and expected class: "Clear" and "ClearButton" map to different
        // classes, and the unknown "Nope" falls back to SnappiiButton.
        String[][] types = {{"EmailButton", "EmailButton"}, {"SendTextButton", "SendSMSButton"},
                {"ClearButton", "ResetButton"}, {"Clear", "ClearButton"}, {"SubmitButton", "SubmitButton"},
                {"PDFViewer", "PDFButton"}, {"Nope", "SnappiiButton"}};
        for (String[] t : types) {
            Control c = parse("{controlType:" + t[0] + ",controlId:" + t[0] + "}");
            assertEquals(t[0], t[1], c.getClass().getSimpleName());
            assertSame(c, cfg.getControlById(t[0]));
        }
        // With type view, PDFViewer gives a full-screen PDFViewerControl instead of the PDFButton
        // above.
        Control pdf = parse("{controlType:PDFViewer,type:view}");
        assertEquals(PDFViewerControl.class, pdf.getClass());
        assertEquals(ControlType.FULL_SCREEN, field(pdf, "controlType"));

        // initNavigationBarTitle becomes title and title becomes label. A non-blank imageUrl gives
        // BUTTON_IMAGE, and missing frame sides default to 0. formulaEnableType disable stores an
        // inverted enabling formula, while formulaTypeNew show keeps the viewing formula upright.
        Control in = parse("{controlType:TextInput,scrollable:0,title:T,initNavigationBarTitle:N,imageUrl:'i.png',"
                + "frame:{left:10,width:100},useFormulaForEnable:'1',formulaEnableType:disable,enableFormula:x,"
                + "useFormulaForViewingNew:1,formulaTypeNew:show,viewingFormulaNew:y,constraints:[{},{}],"
                + "isSharingEnabled:1,autoMoveOtherControlToFillSpace:1}");
        assertEquals("N", field(in, "title"));
        assertEquals("T", field(in, "label"));
        assertEquals(ControlType.BUTTON_IMAGE, field(in, "controlType"));
        Gson g = new Gson();
        assertEquals("{\"top\":0.0,\"left\":10.0,\"width\":100.0,\"height\":0.0}", g.toJson(field(in, "frame")));
        assertEquals("{\"inverted\":true,\"formula\":\"x\"}", g.toJson(field(in, "enablingFormula")));
        assertEquals("{\"inverted\":false,\"formula\":\"y\"}", g.toJson(field(in, "viewingFormula")));
        assertEquals(2, ((List<?>) field(in, "constraints")).size());
        assertEquals(true, field(in, "sharingEnabled"));
        assertEquals(true, field(in, "autoMoveIfHidden"));

        // A blank imageUrl gives BUTTON_TEXT; without initNavigationBarTitle the title comes from
        // title, and 0 flags leave both formulas null.
        Control b = parse("{controlType:CallButton,title:T,imageUrl:' ',useFormulaForEnable:0,isSharingEnabled:0}");
        assertEquals("T", field(b, "title"));
        assertEquals(ControlType.BUTTON_TEXT, field(b, "controlType"));
        assertNull(field(b, "enablingFormula"));
        assertNull(field(b, "viewingFormula"));
        assertEquals(false, field(b, "sharingEnabled"));
        assertEquals(false, field(b, "autoMoveIfHidden"));
    }

    @Test
    public void fullScreenWrappersKeepIdInsideAndGetNewIdOutside() throws Exception {
        // Each type is parsed with the same extra keys and must come back as an outer control
        // under a new id. The outer control holds the inner one, which keeps the given id and is
        // FULL_SCREEN. MapButton's inner class is MapNearbyControl.
        String[][] types = {{"VideoButton", "VideoButton"}, {"BrowserButton", "BrowserButton"},
                {"RSSReaderButton", "RSSReaderButton"}, {"DrawingButton", "DrawingButton"},
                {"QRScannerButton", "QRScannerButton"}, {"MapButton", "MapNearbyControl"}};
        for (String[] t : types) {
            Control outer = parse("{controlType:" + t[0] + ",controlId:x" + t[0] + ",type:web,initNavigationBarTitle:N,"
                    + "loadQRCodeList:1,showScanButton:0,notShowActions:0}");
            Control inner = cfg.getControlById("x" + t[0]);
            assertEquals(t[1], inner.getClass().getSimpleName());
            assertEquals(t[0], ControlType.FULL_SCREEN, field(inner, "controlType"));
            assertNotEquals("x" + t[0], outer.getControlId());
            assertSame(t[0], outer, cfg.getControlById(outer.getControlId()));
            assertSame(inner, field(outer, "control"));
        }
        // With type view, BrowserButton is not wrapped: it keeps its id and is a FRAME.
        Control view = parse("{controlType:BrowserButton,controlId:bv,type:view}");
        assertSame(view, cfg.getControlById("bv"));
        assertEquals(ControlType.FRAME, field(view, "controlType"));
    }

    @Test
    public void labelBindsSingleFieldTextUnlessDataSourceIsOff() throws Exception {
        // Every label here carries color and fontSize.
        String l = "{controlType:Label,color:{},fontSize:9,";
        Control bound = parse(l + "text:'<price>'}");
        // Text made of exactly one tag is bound as a field id and the plain text is dropped.
        assertEquals("price", ((FieldId) field(bound, "textFieldId")).getId());
        assertNull(field(bound, "text"));

        // useDataSource '0' or text with two tags keeps the raw text unbound.
        for (String off : new String[]{"text:'<price>',useDataSource:'0'}", "text:'<a> of <b>'}"}) {
            Control plain = parse(l + off);
            assertNull(off, field(plain, "textFieldId"));
            assertTrue(((String) field(plain, "text")).startsWith("<"));
        }

        // An explicit textFieldId wins, and the text is then kept as written.
        Control both = parse(l + "text:'<price>',textFieldId:'<qty>'}");
        assertEquals("qty", ((FieldId) field(both, "textFieldId")).getId());
        assertEquals("<price>", field(both, "text"));
    }

    private List<Validation> validations(String keys) {
        // Every TextInput here carries scrollable; the last test parses one without it and expects
        // an IllegalArgumentException.
        return ((TextInput) parse("{controlType:TextInput,scrollable:0," + keys + "}")).getValidations();
    }

    private static void check(List<Validation> validations, String ok, String bad) {
        // Requires exactly one validation, which must accept ok and reject bad.
        assertEquals(1, validations.size());
        assertTrue(ok, validations.get(0).isValid(ok));
        assertFalse(bad, validations.get(0).isValid(bad));
    }

    @Test
    public void textInputsGetTheValidationsOfTheirDataType() {
        // On text, maxValue limits length: five characters pass, six fail, and 0 adds no
        // validation.
        check(validations("maxValue:5"), "abcde", "abcdef");
        assertTrue(validations("maxValue:0").isEmpty());
        check(validations("dataType:email"), "ann.lee@mail.example.org", "ann@mail");
        check(validations("dataType:password,isSignupField:1"), "abcd1234", "abc");
        // A password gets a validation only when isSignupField is set.
        assertTrue(validations("dataType:password").isEmpty());
        // With the number type, maxValue becomes a value bound: 250 passes and 251 fails.
        check(validations("dataType:number,maxValue:250"), "250", "251");
        check(validations("dataType:web_site"), "https://example.com/a?b=1", "not a site");
        check(validations("dataType:phone"), "+1 (555) 123-4567", "call me");
        // The custom type needs instructions.validationRegex; without it there is no validation.
        check(validations("dataType:custom,instructions:{validationRegex:'[A-Z]{3}'}"), "ABC", "AB1");
        assertTrue(validations("dataType:custom").isEmpty());
    }

    @Test
    public void missingRequiredKeyNamesTheControl() {
        try {
            parse("{controlType:TextInput,title:Age,name:age_field}");
            fail();
        } catch (IllegalArgumentException e) {
            // matches covers the whole message, which must name the type, then the title, and end
            // with the name.
            assertTrue(e.getMessage(), e.getMessage().matches(".*TextInput.*Age.*age_field"));
        }
    }
}
