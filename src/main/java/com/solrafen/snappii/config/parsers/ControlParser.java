/*
 * Builds one in-memory control from a JSON object that describes it, and records it in the shared
 * Config. parse first fills a plain SnappiiButton with the settings common to all controls: frame,
 * image-or-text type, ids, theme, titles, formulas and font. It then picks a branch by the
 * "controlType" string. Most branches hand that button to a richer control that replaces it. Other
 * branches keep the button as a launcher whose child is a separately registered full-screen
 * control that takes over the original id. After the branch, constraints, the control-map
 * registration, text-input validations and two flags are applied to whatever control resulted. Any
 * failure other than IllegalArgumentException is rethrown as one that names the control. The
 * private and public helpers read a frame rectangle, the enable and show formulas, and the
 * image-source flags.
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.HelpMessageMode;
import com.solrafen.snappii.config.SnappiiPageExtendedParser;
import com.solrafen.snappii.config.controls.AdSettings;
import com.solrafen.snappii.config.controls.AddToCartButton;
import com.solrafen.snappii.config.controls.AddToContactsButton;
import com.solrafen.snappii.config.controls.AddToFavoritesButton;
import com.solrafen.snappii.config.controls.AddressInput;
import com.solrafen.snappii.config.controls.AdvancedLabel;
import com.solrafen.snappii.config.controls.AudioInput;
import com.solrafen.snappii.config.controls.AudioPlayer;
import com.solrafen.snappii.config.controls.BooleanInput;
import com.solrafen.snappii.config.controls.BrowserButton;
import com.solrafen.snappii.config.controls.CalculateButton;
import com.solrafen.snappii.config.controls.CalculatedField;
import com.solrafen.snappii.config.controls.CallButton;
import com.solrafen.snappii.config.controls.CardInput;
import com.solrafen.snappii.config.controls.ChartControl;
import com.solrafen.snappii.config.controls.ClearButton;
import com.solrafen.snappii.config.controls.CodeInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.ControlType;
import com.solrafen.snappii.config.controls.CountInput;
import com.solrafen.snappii.config.controls.CustomButton;
import com.solrafen.snappii.config.controls.DSCalculatedField;
import com.solrafen.snappii.config.controls.DataPreloadButton;
import com.solrafen.snappii.config.controls.DataType;
import com.solrafen.snappii.config.controls.DatetimeInput;
import com.solrafen.snappii.config.controls.DocumentUploadInput;
import com.solrafen.snappii.config.controls.DrawingButton;
import com.solrafen.snappii.config.controls.DrawingInput;
import com.solrafen.snappii.config.controls.EmailButton;
import com.solrafen.snappii.config.controls.EmailPhotoButton;
import com.solrafen.snappii.config.controls.FileUploadInput;
import com.solrafen.snappii.config.controls.ForgotPasswordButton;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.config.controls.Formula;
import com.solrafen.snappii.config.controls.GetDirectionsButton;
import com.solrafen.snappii.config.controls.Image;
import com.solrafen.snappii.config.controls.ImageScaleType;
import com.solrafen.snappii.config.controls.Instructions;
import com.solrafen.snappii.config.controls.Label;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.config.controls.LoginButton;
import com.solrafen.snappii.config.controls.LoginControl;
import com.solrafen.snappii.config.controls.LogoutButton;
import com.solrafen.snappii.config.controls.MapNearbyControl;
import com.solrafen.snappii.config.controls.MultiTabControl;
import com.solrafen.snappii.config.controls.MultilineEntryInput;
import com.solrafen.snappii.config.controls.MultipleChoiceList;
import com.solrafen.snappii.config.controls.MultiplePhotoInput;
import com.solrafen.snappii.config.controls.NavigationButton;
import com.solrafen.snappii.config.controls.NearbyButton;
import com.solrafen.snappii.config.controls.NearbyNoCategoriesButton;
import com.solrafen.snappii.config.controls.NotificationsControl;
import com.solrafen.snappii.config.controls.PDFButton;
import com.solrafen.snappii.config.controls.PDFViewerControl;
import com.solrafen.snappii.config.controls.PdfFormControl;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.config.controls.PostFacebookButton;
import com.solrafen.snappii.config.controls.PostTwitterButton;
import com.solrafen.snappii.config.controls.QRCodeButton;
import com.solrafen.snappii.config.controls.QRScannerButton;
import com.solrafen.snappii.config.controls.RSSReaderButton;
import com.solrafen.snappii.config.controls.RadioGroup;
import com.solrafen.snappii.config.controls.RadioInput;
import com.solrafen.snappii.config.controls.RecordQuality;
import com.solrafen.snappii.config.controls.ReminderButton;
import com.solrafen.snappii.config.controls.RemoveAccountButton;
import com.solrafen.snappii.config.controls.ResetButton;
import com.solrafen.snappii.config.controls.SearchButton;
import com.solrafen.snappii.config.controls.SectionBreaker;
import com.solrafen.snappii.config.controls.SelectButton;
import com.solrafen.snappii.config.controls.SelectContactButton;
import com.solrafen.snappii.config.controls.SendSMSButton;
import com.solrafen.snappii.config.controls.ShareButton;
import com.solrafen.snappii.config.controls.SignUpControl;
import com.solrafen.snappii.config.controls.SignupButton;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.SnappiiFrame;
import com.solrafen.snappii.config.controls.SnappiiPage;
import com.solrafen.snappii.config.controls.StopTrackingButton;
import com.solrafen.snappii.config.controls.SubmitButton;
import com.solrafen.snappii.config.controls.SubscriptionButton;
import com.solrafen.snappii.config.controls.TableInput;
import com.solrafen.snappii.config.controls.TextInput;
import com.solrafen.snappii.config.controls.TrackingButton;
import com.solrafen.snappii.config.controls.UniversalForm;
import com.solrafen.snappii.config.controls.UniversalFormControl;
import com.solrafen.snappii.config.controls.VideoButton;
import com.solrafen.snappii.config.controls.VideoInput;
import com.solrafen.snappii.config.controls.VideoPlayer;
import com.solrafen.snappii.config.controls.dynamic.AdvancedAddressList;
import com.solrafen.snappii.config.controls.dynamic.AdvancedAddressListWrapper;
import com.solrafen.snappii.config.controls.dynamic.AdvancedCardList;
import com.solrafen.snappii.config.controls.dynamic.AdvancedCardListWrapper;
import com.solrafen.snappii.config.controls.dynamic.RSSItemControl;
import com.solrafen.snappii.config.themes.ButtonTheme;
import com.solrafen.snappii.config.themes.TextLabelTheme;
import com.solrafen.snappii.ui.validation.Validation;
import com.solrafen.snappii.ui.validation.ValidationsFactory;
import com.solrafen.snappii.ui.view.Constraint;
import com.solrafen.snappii.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Holds only static methods and no fields, so all state that builds up across calls lives in the
 * Config passed to each call.
 */
public class ControlParser {
    /**
     * Returns the control to place in the enclosing page; for launcher types that is the base
     * button, not the full-screen control it opens. A controlType matching no branch returns the
     * plain SnappiiButton with only the common settings. The config is written to during parsing
     * (fonts, control map, dynamic controls, navigation list, default form ids), so calls are not
     * free of side effects.
     */
    public static Control parse(JsonObject c, Gson gson, Config config) {
        try {
            // Starts as the generic control; every branch that builds a subclass from "control"
            // reads the common settings gathered on it below, so those settings must be set before
            // the controlType dispatch.
            SnappiiButton control = new SnappiiButton();

            // Ad settings are read from the same object c, not from a nested key.
            control.setAdSettings(AdSettings.parse(c));

            // "frame" is optional; when present it must be a JSON object, otherwise
            // getAsJsonObject throws and the catch at the bottom wraps the error with the
            // control's name.
            JsonElement jeFrame = c.get("frame");
            if (jeFrame != null) {
                SnappiiFrame snappiiFrame = getFrameFromObj(jeFrame.getAsJsonObject());
                control.setFrame(snappiiFrame);
            }

            // A second, separate rectangle under "pdfFrame", read the same way; missing coordinate
            // keys inside it default to zero in getFrameFromObj.
            JsonElement jePdfFrame = c.get("pdfFrame");
            if (jePdfFrame != null) {
                SnappiiFrame snappiiFrame = getFrameFromObj(jePdfFrame.getAsJsonObject());
                control.setPdfFrame(snappiiFrame);
            }
            JsonElement jeImageUrl = c.get("imageUrl");

            // Defaults to an image button, then falls back to a text button when imageUrl is
            // missing or blank; whitespace counts as blank, so " " gives BUTTON_TEXT and no image
            // URL is stored.
            control.setControlType(ControlType.BUTTON_IMAGE);
            if (jeImageUrl == null || StringUtils.isBlank(jeImageUrl.getAsString())) {
                // set default control type
                control.setControlType(ControlType.BUTTON_TEXT);
            } else {
                control.setImageUrl(jeImageUrl.getAsString());
            }

            // The id has to be set before the dispatch, because the launcher branches read it with
            // getControlId() and move it onto the full-screen control they create.
            control.setControlIdFromJson(c.get("controlId"));
            JsonElement jeTableInputId = c.get("tableInputId");
            if (jeTableInputId != null) {
                // A tableInputId equal to "_dontuse_" is treated as absent, so the control keeps
                // no table input id at all rather than that literal.
                if (!"_dontuse_".equals(jeTableInputId.getAsString())) {
                    control.setTableInputId(jeTableInputId.getAsString());
                }
            }

            // "controlType" is required; if the key is missing c.get returns null, getAsString
            // throws, and the generic catch turns that into an IllegalArgumentException.
            String controlType = c.get("controlType").getAsString();
            control.setControlTypeConfig(controlType);
            // frameType stays empty when absent; the ChartButton and ReminderButton branches
            // compare it with fixed strings, so an empty value takes their fallback path.
            String frameType = "";
            if (c.has("frameType")) {
                frameType = c.get("frameType").getAsString();
            }

            if (c.has("linkedLabelId")) {
                control.setLinkedControlId(c.get("linkedLabelId").getAsString());
            }
            // The theme is parsed from the whole object with access to config, before any subclass
            // exists, so every subclass built from "control" sees the same theme.
            ButtonTheme theme = ButtonTheme.parseFromJson(c, config);

            control.setTheme(theme);

            // These keys are read once up front so several branches can share them; each local is
            // null when its key is absent, and the branches test for that before calling
            // getAsString.
            JsonElement jeEmailAddress = c.get("emailAddress");
            JsonElement jeEmailFieldId = c.get("emailFieldId");
            JsonElement jeTextFieldId = c.get("textFieldId");
            JsonElement jeText = c.get("text");
            JsonElement jeUrlFieldId = c.get("urlFieldId");
            JsonElement jeMediaFieldId = c.get("mediaFieldId");
            JsonElement jeThumbnailFieldId = c.get("thumbnailFieldId");
            JsonElement jeDataSourceId = c.get("dataSourceId");
            JsonElement jeUrl = c.get("url");
            JsonElement jeMediaUrl = c.get("mediaUrl");
            JsonElement jeThumbnailUrl = c.get("thumbnailUrl");
            JsonElement jeImageFieldId = c.get("imageFieldId");
            JsonElement jeIsSharingEnabled = c.get("isSharingEnabled");
            JsonElement jeMode = c.get("mode");
            JsonElement jeOperationName = c.get("operationName");
            JsonElement jeConsumerId = c.get("consumerId");
            JsonElement jeType = c.get("type");
            JsonElement jeInitNavigationBarTitle = c.get("initNavigationBarTitle");
            JsonElement jeLocationFieldId = c.get("locationFieldId");
            JsonElement jeTabId = c.get("tabId");
            JsonElement jeTabType = c.get("tabType");
            JsonElement jeScrollable = c.get("scrollable");
            JsonElement jeName = c.get("name");
            JsonElement jeFieldId = c.get("fieldId");
            JsonElement jePlaceHolder = c.get("placeHolder");
            JsonElement jeAutoMoveOtherControlToFillSpace = c.get("autoMoveOtherControlToFillSpace");

            // Kept in locals as well as set on the base button, because the branches that build
            // their control straight from JSON with Gson never see the base button and reapply
            // these two formulas themselves.
            Formula enablingFormula = parseEnableDisableFormula(c);
            Formula viewingFormula = parseShowHideFormula(c);

            control.setEnablingFormula(enablingFormula);
            control.setViewingFormula(viewingFormula);

            // Sets the name on the base button; several branches set it again on their own control
            // from the same element.
            if (jeName != null) {
                control.setName(jeName.getAsString());
            }

            JsonElement jeFormView = c.get("formView");
            JsonElement jeShowMessages = c.get("showMessages");

            JsonElement jeSubject = c.get("subject");
            JsonElement jePhoneNumber = c.get("phoneNumber");
            JsonElement jePhoneFieldId = c.get("phoneFieldId");
            JsonElement jeAddressFieldId = c.get("addressFieldId");

            JsonElement jeCodeImageFieldId = c.get("codeImageFieldId");
            JsonElement jeCodeDataFieldId = c.get("codeDataFieldId");
            JsonElement jeImageParameterName = c.get("imageParameterName");
            JsonElement jeCamera = c.get("camera");
            JsonElement jeTitle = c.get("title");
            // "title" always becomes the label; the title prefers initNavigationBarTitle and falls
            // back to "title". Example: title "Menu" with initNavigationBarTitle "Main Menu" gives
            // label "Menu" and title "Main Menu"; without the second key both are "Menu".
            if (jeTitle != null) {
                control.setLabel(jeTitle.getAsString());
            }

            if (jeInitNavigationBarTitle != null) {
                control.setTitle(jeInitNavigationBarTitle.getAsString());
            } else if (jeTitle != null) {
                control.setTitle(jeTitle.getAsString());
            }

            JsonElement jeCustomFont = c.get("customFont");
            // The font name is also added to config, so fonts used anywhere in the configuration
            // are collected in one place.
            if (jeCustomFont != null) {
                String customFontName = jeCustomFont.getAsString();
                control.setCustomFontName(customFontName);
                config.addFont(customFontName);
            }

            // Dispatch on the exact controlType string; the first matching branch wins and each
            // branch must leave "control" as the object to return.
            if ("DataPreloadButton".equals(controlType)) {
                control = new DataPreloadButton(control, c, config);
            } else if (controlType.equals("EmailButton")
                    || controlType.equals("SendEmailButton")) {
                // Field ids lose every "<" and ">", not only the outer pair, so "<email>" is
                // stored as "email".
                EmailButton emailButton = new EmailButton(control);
                if (jeEmailAddress != null) {
                    emailButton.setEmailAddress(jeEmailAddress.getAsString());
                }
                if (jeEmailFieldId != null) {
                    emailButton.setEmailFieldId(jeEmailFieldId.getAsString().replace("<", "").replace(">", ""));
                }
                if (jeTextFieldId != null) {
                    emailButton.setEmailTextFieldId(jeTextFieldId.getAsString().replace("<", "").replace(">", ""));
                }
                if (jeText != null) {
                    emailButton.setEmailText(jeText.getAsString());
                }
                control = emailButton;
            } else if (controlType.equals("VideoButton")
                    || controlType.equals("Video")) {
                // Launcher pattern: the video control takes over the JSON controlId, the button
                // gets a fresh guid and keeps the video control as its child, and the video
                // control is registered now so a lookup by the original id reaches the full-screen
                // view. The button itself is registered later under its new id.
                VideoButton videoButton = new VideoButton(control.getControlId());
                control.setControlId(Utils.guid());
                videoButton.setControlType(ControlType.FULL_SCREEN);
                // The video address comes from the key "YouTubeUrl", not from "url" or "mediaUrl".
                JsonElement jeVideoUrl = c.get("YouTubeUrl");
                if (jeVideoUrl != null) {
                    videoButton.setVideoUrl(jeVideoUrl.getAsString());
                }
                if (jeUrlFieldId != null) {
                    videoButton.setUrlFieldId(FieldId.parseFromJson(jeUrlFieldId));
                }

                config.addControlToControlMap(videoButton);
                control.setControl(videoButton);
            } else if (controlType.equals("Label")) {
                Label label = new Label(control);
                // "color" and "fontSize" are required for labels; a missing key makes c.get return
                // null and the call throws, which the outer catch wraps.
                label.setColor(ColorParser.jsonToColor(c.get("color").getAsJsonObject()));
                label.setFontSize(c.get("fontSize").getAsDouble());
                JsonElement jeTextAlignment = c.get("textAlignment");
                if (jeTextAlignment != null) {
                    label.setTextAlignment(jeTextAlignment.getAsString());
                }
                JsonElement jeVerticalAlign = c.get("verticalAlign");
                if (jeVerticalAlign != null) {
                    label.setVerticalAlign(jeVerticalAlign.getAsString());
                }
                control = label;
                // An absent "text" becomes the empty string, which never matches the placeholder
                // pattern below and so is stored as literal text.
                String text = "";
                if (jeText != null) {
                    text = jeText.getAsString();
                }
                // An explicit textFieldId wins: the label is bound to that field and still keeps
                // any literal text as well.
                if (jeTextFieldId != null) {
                    label.setTextFieldId(FieldId.parseFromJson(jeTextFieldId));
                    label.setText(text);
                } else {
                    // a text that is a single <field> placeholder is bound as a field id unless data source use is off
                    Matcher m = Pattern.compile("<([^<>]*)>").matcher(text);
                    if (m.matches()) {
                        JsonElement jeUseDS = c.get("useDataSource");
                        // Binding is the default: a missing useDataSource or any value other than
                        // "0" binds the field, and only "0" keeps "<price>" as visible text.
                        if (jeUseDS != null ? !"0".equals(jeUseDS.getAsString()) : true) {
                            label.setTextFieldId(FieldId.parseFromJson(jeText));
                        } else {
                            label.setText(text);
                        }
                    } else {
                        label.setText(text);
                    }
                }

                if (jeDataSourceId != null) {
                    try {
                        // getAsInt on a non-numeric string such as "abc" throws
                        // NumberFormatException, which is logged and swallowed here, so the label
                        // simply has no data source id while parsing continues.
                        label.setDataSourceId(jeDataSourceId.getAsInt());
                    } catch (NumberFormatException e) {
                        Timber.e(e);
                    }
                }

                if (c.has("forButton")) {
                    boolean forButton = false;
                    // Only the value 1 marks the label as belonging to a button; 0, 2 or any other
                    // number leaves forButton false, and then linkedButtonId is not read at all.
                    if (c.get("forButton").getAsInt() == 1) {
                        forButton = true;
                    }
                    label.setForButton(forButton);

                    if (forButton) {
                        if (c.has("linkedButtonId")) {
                            label.setLinkedControlId(c.get("linkedButtonId").getAsString());
                        }
                    }

                }

            } else if (controlType.equals("Image")) {
                Image imageControl = new Image(control);
                if (jeUrl != null) {
                    String url = jeUrl.getAsString();

                    // A url containing both "<" and ">" is a field placeholder, e.g. "<photo>"
                    // becomes a FieldId; anything else is a fixed image address.
                    if (url.contains("<") && url.contains(">")) {
                        FieldId parameter = FieldId.fromString(url);
                        imageControl.setImageFieldId(parameter);
                    } else {
                        imageControl.setImageUrl(url);
                    }
                }
                // Runs after the url check, so an explicit imageFieldId replaces any field id
                // taken from a placeholder url.
                if (jeImageFieldId != null) {
                    imageControl.setImageFieldId(FieldId.parseFromJson(jeImageFieldId));
                }

                if (c.has("keepImageRatio")) {
                    // Only 1 keeps the original aspect ratio; the setter is not called when the
                    // key is absent.
                    imageControl.setKeepOriginalRatio(c.get("keepImageRatio").getAsInt() == 1);
                }

                imageControl.setImageScaleType(ImageScaleType.parseFromJson(c));

                control = imageControl;
            } else if ("AudioPlayer".equals(controlType)) {
                // The player also reads c itself in its constructor; the media field id has its
                // angle brackets stripped while mediaUrl is stored as given.
                AudioPlayer audioPlayer = new AudioPlayer(control, c);
                if (jeMediaFieldId != null) {
                    audioPlayer.setMediaFieldId(jeMediaFieldId.getAsString().replace("<", "").replace(">", ""));
                }
                if (jeMediaUrl != null) {
                    audioPlayer.setMediaUrl(jeMediaUrl.getAsString());
                }
                control = audioPlayer;
            } else if ("VideoPlayer".equals(controlType)) {
                // Same handling as the audio player, plus an optional thumbnail given as a
                // stripped field id or as a fixed URL.
                VideoPlayer videoPlayer = new VideoPlayer(control);
                if (jeMediaFieldId != null) {
                    videoPlayer.setMediaFieldId(jeMediaFieldId.getAsString().replace("<", "").replace(">", ""));
                }
                if (jeMediaUrl != null) {
                    videoPlayer.setMediaUrl(jeMediaUrl.getAsString());
                }
                if (jeThumbnailFieldId != null) {
                    videoPlayer.setThumbnailFieldId(jeThumbnailFieldId.getAsString().replace("<", "").replace(">", ""));
                }
                if (jeThumbnailUrl != null) {
                    videoPlayer.setThumbnailUrl(jeThumbnailUrl.getAsString());
                }
                control = videoPlayer;
            } else if (controlType.equals("LoginButton")) {
                LoginButton loginButton = new LoginButton(control);
                if (jeMode != null) {
                    loginButton.setMode(jeMode.getAsString());
                }
                if (jeOperationName != null) {
                    loginButton.setOperationName(jeOperationName.getAsString());
                }
                if (jeConsumerId != null) {
                    // consumerId must be numeric or a numeric string; otherwise getAsInt throws
                    // and the outer catch wraps it.
                    loginButton.setConsumerId(jeConsumerId.getAsInt());
                }
                control = loginButton;
            } else if (controlType.equals("SignupButton")) {
                control = new SignupButton(control);
            } else if (controlType.equals("BrowserButton")) {
                BrowserButton browserControl;
                // With type "view" the browser is embedded in the page as a FRAME and replaces the
                // button; any other type, or none, uses the launcher pattern with a FULL_SCREEN
                // browser registered under the original id.
                if (jeType != null && "view".equals(jeType.getAsString())) {
                    browserControl = new BrowserButton(control);
                    browserControl.setControlType(ControlType.FRAME);
                    control = browserControl;
                } else {
                    browserControl = new BrowserButton(control.getControlId());
                    control.setControlId(Utils.guid());
                    browserControl.setControlType(ControlType.FULL_SCREEN);
                    config.addControlToControlMap(browserControl);
                    control.setControl(browserControl);
                }

                // From here on every setter targets browserControl, which is the returned control
                // in the embedded case and the button's child in the launcher case.
                if (c.has("enableFileDownload")) {
                    // Both flags are on only for the value 1; when a key is absent its setter is
                    // not called.
                    browserControl.setFileDownload(c.get("enableFileDownload").getAsInt() == 1);
                }
                if (c.has("hasCookieConfirmation")) {
                    browserControl.setCookieConfirmation(c.get("hasCookieConfirmation").getAsInt() == 1);
                }

                if (jeUrl != null) {
                    browserControl.setUrl(jeUrl.getAsString());
                }

                JsonElement jeHtml = c.get("html");
                if(jeHtml != null)
                    browserControl.setHtml(jeHtml.getAsString());

                if (jeUrlFieldId != null) {
                    // URL and HTML field ids are stripped of angle brackets; html, codeSource,
                    // zipFileUrl and indexPath are stored exactly as given.
                    browserControl.setUrlFieldId(jeUrlFieldId.getAsString().replace("<", "").replace(">", ""));
                }

                JsonElement jeHtmlFieldId = c.get("htmlFieldId");
                if(jeHtmlFieldId != null)
                    browserControl.setHtmlFieldId(jeHtmlFieldId.getAsString().replace("<", "").replace(">", ""));

                JsonElement jeCodeSource = c.get("codeSource");
                if(jeCodeSource != null)
                    browserControl.setCodeSource(jeCodeSource.getAsString());

                JsonElement jeZipFileUrl = c.get("zipFileUrl");
                if(jeZipFileUrl != null)
                    browserControl.setZipFileUrl(jeZipFileUrl.getAsString());

                JsonElement jeIndexPath = c.get("indexPath");
                if(jeIndexPath != null)
                    browserControl.setIndexPath(jeIndexPath.getAsString());

                JsonElement jeNewWebTab = c.get("newWebTab");
                if(jeNewWebTab != null)
                    browserControl.setNewWebTab(jeNewWebTab.getAsBoolean());

                if (jeType != null) {
                    browserControl.setType(jeType.getAsString());
                }
                // Marks the config as having at least one browser control; nothing in this method
                // resets it to false.
                config.setWebViewExist(true);
            } else if (controlType.equals("CallButton")) {
                CallButton callButton = new CallButton(control);
                if (jePhoneNumber != null) {
                    callButton.setPhoneNumber(jePhoneNumber.getAsString());
                }
                if (jePhoneFieldId != null) {
                    // Field id stripped of angle brackets, while a fixed phoneNumber is stored as
                    // given.
                    callButton.setPhoneFieldId(jePhoneFieldId.getAsString().replace("<", "").replace(">", ""));
                }
                control = callButton;
            } else if (controlType.equals("SendTextButton")) {
                SendSMSButton sms = new SendSMSButton(control);
                if (jePhoneNumber != null) {
                    sms.setPhoneNumber(jePhoneNumber.getAsString());
                }
                if (jePhoneFieldId != null) {
                    // In this branch the phone and text field ids are stored as given, angle
                    // brackets included, unlike the call and email buttons which strip them.
                    sms.setPhoneFieldId(jePhoneFieldId.getAsString());
                }
                if (jeText != null) {
                    sms.setMessageText(jeText.getAsString());
                }
                if (jeTextFieldId != null) {
                    sms.setMessageTextFieldId(jeTextFieldId.getAsString());
                }
                control = sms;
            } else if (controlType.equals("AddToContactsButton")) {
                AddToContactsButton addToContactsButton = new AddToContactsButton(control);
                // Each of the six contact fields is optional and independently stripped of angle
                // brackets, so any subset may be supplied.
                JsonElement jeNameFieldId = c.get("nameFieldId");
                if (jeNameFieldId != null) {
                    String fieldId = jeNameFieldId.getAsString().replace("<", "").replace(">", "");
                    addToContactsButton.setNameFieldId(fieldId);
                }
                if (jeAddressFieldId != null) {
                    String fieldId = jeAddressFieldId.getAsString().replace("<", "").replace(">", "");
                    addToContactsButton.setAddressFieldId(fieldId);
                }
                if (jePhoneFieldId != null) {
                    String fieldId = jePhoneFieldId.getAsString().replace("<", "").replace(">", "");
                    addToContactsButton.setPhoneFieldId(fieldId);
                }
                if (jeEmailFieldId != null) {
                    String fieldId = jeEmailFieldId.getAsString().replace("<", "").replace(">", "");
                    addToContactsButton.setEmailFieldId(fieldId);
                }
                JsonElement jeCompanyFieldId = c.get("companyFieldId");
                if (jeCompanyFieldId != null) {
                    String fieldId = jeCompanyFieldId.getAsString().replace("<", "").replace(">", "");
                    addToContactsButton.setCompanyFieldId(fieldId);
                }
                JsonElement jeHomePageFieldId = c.get("homePageFieldId");
                if (jeHomePageFieldId != null) {
                    String fieldId = jeHomePageFieldId.getAsString().replace("<", "").replace(">", "");
                    addToContactsButton.setHomePageFieldId(fieldId);
                }

                control = addToContactsButton;
            } else if (controlType.equals("PostFacebookButton")) {
                PostFacebookButton postFacebookButton = new PostFacebookButton(control);
                if (jeTextFieldId != null) {
                    // The post text may come from a field (brackets stripped) or from literal
                    // text; both are set when both keys are present.
                    String fieldId = jeTextFieldId.getAsString().replace("<", "").replace(">", "");
                    postFacebookButton.setTextFieldId(fieldId);
                }
                if (jeText != null) {
                    postFacebookButton.setPostText(jeText.getAsString());
                }
                control = postFacebookButton;
            } else if (controlType.equals("PostTwitterButton")) {
                PostTwitterButton postTwitterButton = new PostTwitterButton(control);
                // The Twitter button takes the top-level imageUrl directly, the same value that
                // decided BUTTON_IMAGE versus BUTTON_TEXT above.
                postTwitterButton.setImageUrl(jeImageUrl.getAsString());
                if (jeTextFieldId != null) {
                    String fieldId = jeTextFieldId.getAsString().replace("<", "").replace(">", "");
                    postTwitterButton.setTextFieldId(fieldId);
                }
                if (jeText != null) {
                    postTwitterButton.setPostText(jeText.getAsString());
                }
                control = postTwitterButton;
            } else if (controlType.equals("MapButton")) {
                // Title and location field id are passed as null when absent, leaving defaults to
                // NearbyParser.
                String title = jeInitNavigationBarTitle != null ? jeInitNavigationBarTitle.getAsString() : null;
                String linkUrlFieldId = jeLocationFieldId != null ? jeLocationFieldId.getAsString() : null;

                // NearbyParser receives the base button and its current id. Unlike the other
                // launcher branches, this one assigns the button no new guid; the map control is
                // registered and attached as its child.
                MapNearbyControl mapControl = NearbyParser.parse(c, control, control.getControlId(),
                        title, linkUrlFieldId, config);
                config.addControlToControlMap(mapControl);


                control.setControl(mapControl);
            } else if (controlType.equals("RSSReaderButton")) {
                // Launcher pattern as for VideoButton; initNavigationBarTitle is required here and
                // is set both on the RSS screen and on the button.
                RSSReaderButton rssButton = new RSSReaderButton(control.getControlId());
                control.setControlId(Utils.guid());
                rssButton.setControlType(ControlType.FULL_SCREEN);
                String title = jeInitNavigationBarTitle.getAsString();
                rssButton.setTitle(title);
                control.setTitle(title);
                if (jeTabId != null) {
                    rssButton.setTabId(jeTabId.getAsString());
                }
                if (jeTabType != null) {
                    rssButton.setTabType(jeTabType.getAsString());
                }
                if (jeUrlFieldId != null) {
                    rssButton.setUrlFieldId(FieldId.parseFromJson(jeUrlFieldId));
                }
                if (jeUrl != null) {
                    rssButton.setUrl(jeUrl.getAsString());
                }

                // Every RSS button adds an item control under the same fixed key
                // "rss-item-control", so the dynamic control for that key is shared by all RSS
                // readers.
                RSSItemControl rssItemControl = new RSSItemControl("rss-item-control");
                rssItemControl.setControlType(ControlType.FULL_SCREEN);
                config.addDynamicControl("rss-item-control", rssItemControl);

                config.addControlToControlMap(rssButton);
                control.setControl(rssButton);
            } else if (controlType.equals("TextInput")) {
                TextInput txtInpt = new TextInput(control, c);
                // "scrollable" is required; only the string "1" (or the JSON number 1, whose
                // getAsString is "1") enables scrolling.
                txtInpt.setScrollable("1".equals(jeScrollable.getAsString()));
                if (jeName != null) {
                    txtInpt.setName(jeName.getAsString());
                }
                if (jeFieldId != null) {
                    txtInpt.setFieldId(FieldId.parseFromJson(jeFieldId));
                }
                if (jePlaceHolder != null) {
                    txtInpt.setPlaceHolder(jePlaceHolder.getAsString());
                }
                control = txtInpt;
            } else if (controlType.equals("CountInput")) {
                // The constructor reads c; only the field id is set here, from "fieldId".
                CountInput countInput = new CountInput(control, c);
                if (jeFieldId != null) {
                    countInput.setFieldId(FieldId.parseFromJson(jeFieldId));
                }
                control = countInput;
            } else if (controlType.equals("AdvancedCardInput")) {
                CardInput cardInput = new CardInput(control);
                // The card input must be parsed first, because the list control is built from it
                // and from config.
                cardInput.parseFromJson(c, config, gson);
                AdvancedCardList listControl = new AdvancedCardList(cardInput, config);

                // Both the list and its wrapper are registered as dynamic controls under their own
                // ids. The input keeps only the wrapper's id, which is how it later refers to its
                // list.
                config.addDynamicControl(listControl.getControlId(), listControl);
                AdvancedCardListWrapper wrapper =
                        new AdvancedCardListWrapper(cardInput, listControl);
                config.addDynamicControl(wrapper.getControlId(), wrapper);

                cardInput.setListControlId(wrapper.getControlId());

                control = cardInput;
            } else if (controlType.equals("AddressInput")) {
                AddressInput addressInput = new AddressInput(control);
                addressInput.parseFromJson(c, config, gson);
                // Unlike the card input, only the wrapper is registered as a dynamic control here;
                // the list control reaches config only through the wrapper.
                AdvancedAddressList listControl = new AdvancedAddressList(addressInput);
                listControl.fromJson(c, config, gson);
                AdvancedAddressListWrapper wrapper =
                        new AdvancedAddressListWrapper(listControl);
                config.addDynamicControl(wrapper.getControlId(), wrapper);
                addressInput.setListControlId(wrapper.getControlId());

                control = addressInput;
            } else if (controlType.equals("AudioInput")) {
                AudioInput audioInput = new AudioInput(control);
                // "maxDuration" and "quality" are required for audio and video inputs; the quality
                // string is converted by RecordQuality.fromString.
                audioInput.setMaxDuration(c.get("maxDuration").getAsInt());
                audioInput.setRecordQuality(RecordQuality.fromString(c.get("quality").getAsString()));
                if (jeMediaFieldId != null) {
                    audioInput.setFieldId(FieldId.parseFromJson(jeMediaFieldId));
                }
                control = audioInput;
            } else if (controlType.equals("VideoInput")) {
                VideoInput videoInput = new VideoInput(control);
                videoInput.setMaxDuration(c.get("maxDuration").getAsInt());
                videoInput.setRecordQuality(RecordQuality.fromString(c.get("quality").getAsString()));
                if (jeMediaFieldId != null) {
                    videoInput.setFieldId(FieldId.parseFromJson(jeMediaFieldId));
                }
                if (jeThumbnailFieldId != null) {
                    // The thumbnail field id is kept as a stripped string, while the media field
                    // id goes through FieldId.parseFromJson.
                    videoInput.setThumbnailFieldId(jeThumbnailFieldId.getAsString().replace("<", "").replace(">", ""));
                }
                videoInput.setImageScaleType(ImageScaleType.parseFromJson(c));
                control = videoInput;
            } else if (controlType.equals("NumberCalculatedField")
                    || controlType.equals("DatetimeCalculatedField")
                    || controlType.equals("TextCalculatedField")) {
                // Three JSON type names share one class; the constructor receives c and can read
                // the exact variant from it.
                control = new CalculatedField(control, c, config);
            } else if (controlType.equals("DSCalculatedField")) {
                control = new DSCalculatedField(control, c, config);
            } else if (controlType.equals("DatetimeInput")) {
                DatetimeInput dateTimeInput = new DatetimeInput(control, c);
                if (jeName != null) {
                    dateTimeInput.setName(jeName.getAsString());
                }
                if (jeFieldId != null) {
                    dateTimeInput.setFieldId(FieldId.parseFromJson(jeFieldId));
                }
                if (jePlaceHolder != null) {
                    dateTimeInput.setPlaceHolder(jePlaceHolder.getAsString());
                }
                control = dateTimeInput;
            } else if (controlType.equals("DocumentUploadInput")) {
                DocumentUploadInput documentUploadInput = new DocumentUploadInput(control);
                if (jeUrlFieldId != null) {
                    documentUploadInput.setUrlFieldId(FieldId.parseFromJson(jeUrlFieldId));
                }
                // Both field ids are optional and parsed into FieldId objects.
                if (jeImageFieldId!= null) {
                    documentUploadInput.setImageFieldId(FieldId.parseFromJson(jeImageFieldId));
                }
                if (c.has("cloudStorage")) {
                    String cloudStorage = c.get("cloudStorage").getAsString();
                    documentUploadInput.setCloudStorage(cloudStorage);
                }
                if(c.has("useForImport")){
                    boolean useForImport = c.get("useForImport").getAsBoolean();
                    documentUploadInput.setUseForImport(useForImport);
                }

                // Type mapping: "PDF" must match exactly while "any" ignores case, so "ANY" gives
                // ANY, "pdf" gives INVALID, and a missing key (empty string) also gives INVALID.
                String documentType = "";
                if (c.get("documentType") != null) {
                    documentType = c.get("documentType").getAsString();
                }
                if (documentType.equals("PDF")) {
                    documentUploadInput.setDocumentType(DocumentUploadInput.DocumentType.PDF);
                } else if (documentType.equalsIgnoreCase("any")) {
                    documentUploadInput.setDocumentType(DocumentUploadInput.DocumentType.ANY);
                } else {
                    documentUploadInput.setDocumentType(DocumentUploadInput.DocumentType.INVALID);
                }
                // On only when the key exists and equals 1; absent means false.
                documentUploadInput.setShowActionForAddedElements(c.has("showActionForAddedElements") && c.get("showActionForAddedElements").getAsInt()==1);

                if (c.has("helpMode")) {
                    // When helpMode is present, helpMessageUrl is required as well; a missing URL
                    // throws and is wrapped by the outer catch.
                    documentUploadInput.setHelpMessageMode(HelpMessageMode.fromInt(c.get("helpMode").getAsInt()));
                    documentUploadInput.setHelpMessageUrl(c.get("helpMessageUrl").getAsString());
                }
                JsonElement docUrlParamName = c.get("docUrlWebParamName");
                if (docUrlParamName != null) {
                    documentUploadInput.setParameterName(docUrlParamName.getAsString());
                }

                documentUploadInput.setImageScaleType(ImageScaleType.parseFromJson(c));
                control = documentUploadInput;
            } else if (controlType.equals("EmailPhotoButton")) {
                EmailPhotoButton emailPhotoButton = new EmailPhotoButton(control);

                // emailAddress and subject are both required for this button.
                emailPhotoButton.setEmailAddress(jeEmailAddress.getAsString());
                emailPhotoButton.setSubject(jeSubject.getAsString());
                control = emailPhotoButton;
            } else if (controlType.equals("PhotoInput")) {
                PhotoInput photoInput = new PhotoInput(control);
                if (jeImageFieldId != null) {
                    photoInput.setFieldId(FieldId.parseFromJson(jeImageFieldId));
                }
                if (jeName != null) {
                    photoInput.setName(jeName.getAsString());
                }
                if (c.has("allowedImageSource")) {
                    // Passed through parseAllowedImageSources, which keeps only the two lowest
                    // bits of the number.
                    photoInput.setAllowedActions(parseAllowedImageSources(c));
                }
                if (c.has("default")) {
                    photoInput.setDefaultValue(c.get("default").getAsString());
                }

                if (c.has("resolution")) {
                    photoInput.setResolution(c.get("resolution").getAsInt());
                }

                // "allowMemos" is required and only 1 enables memos.
                photoInput.setAllowMemos(1 == c.get("allowMemos").getAsInt());
                photoInput.setImageScaleType(ImageScaleType.parseFromJson(c));
                control = photoInput;
            } else if (controlType.equals("LocationInput")) {
                LocationInput li = new LocationInput(control);
                // The address, includeMapImage, latitude and longitude parameter names are
                // required keys; includeMapImage is on only for "1".
                li.setAddressParameterName(c.get("addressParameterName").getAsString());
                li.setIncludeMapImage("1".equals(c.get("includeMapImage").getAsString()));
                li.setLatitudeParameterName(c.get("latitudeParameterName").getAsString());
                li.setLongitudeParameterName(c.get("longitudeParameterName").getAsString());
                JsonElement jeMapImageParameterName = c.get("mapImageParameterName");
                if (jeName != null) {
                    li.setName(jeName.getAsString());
                }
                if (jeMapImageParameterName != null) {
                    li.setMapImageParameterName(jeMapImageParameterName.getAsString());
                }
                if (jeLocationFieldId != null) {
                    li.setLocationFieldId(FieldId.parseFromJson(jeLocationFieldId));
                }
                if (jeAddressFieldId != null) {
                    li.setAddressFieldId(FieldId.parseFromJson(jeAddressFieldId));
                }
                JsonElement jeMapImageFieldId = c.get("mapImageFieldId");
                if (jeMapImageFieldId != null) {
                    li.setMapImageFieldId(FieldId.parseFromJson(jeMapImageFieldId));
                }
                // "default" is handed to both overloads of setDefaultValue: first as the result of
                // comparing it with "<user.location>", then as the raw string.
                if (c.get("default") != null) {
                    li.setDefaultValue("<user.location>".equals(c.get("default").getAsString()));
                    li.setDefaultValue(c.get("default").getAsString());
                }
                li.setImageScaleType(ImageScaleType.parseFromJson(c));

                control = li;
            } else if (controlType.equals("BarCodeInput")
                    || controlType.equals("QRCodeInput")) {
                CodeInput codeInput = new CodeInput(control);
                // Bar codes and QR codes share one class; only "QRCodeInput" sets the QR flag.
                if (controlType.equals("QRCodeInput")) {
                    codeInput.setQRCode(true);
                }

                // "imageParameterName" is required here.
                codeInput.setParameterImageName(jeImageParameterName.getAsString());
                if (jeCodeDataFieldId != null) {
                    codeInput.setCodeDataFieldId(FieldId.parseFromJson(jeCodeDataFieldId));
                }
                if (jeCodeImageFieldId != null) {
                    codeInput.setCodeImageFieldId(FieldId.parseFromJson(jeCodeImageFieldId));
                }
                if (jeName != null) {
                    codeInput.setName(jeName.getAsString());
                }
                if (jeCamera != null) {
                    // Only "front" selects the front camera; any other value sets false, and an
                    // absent key leaves the default.
                    codeInput.setUseFrontCamera("front".equals(jeCamera.getAsString()));
                }
                codeInput.setImageScaleType(ImageScaleType.parseFromJson(c));
                control = codeInput;
            } else if (controlType.equals("CustomButton")) {
                CustomButton customButtonControl = new CustomButton(control);
                // initNavigationBarTitle is required; PagesParser then fills the button's pages
                // from the same object.
                customButtonControl.setTitle(jeInitNavigationBarTitle.getAsString());
                PagesParser.parse(customButtonControl, c, gson, config);
                if (c.has("availableForSubscribersOnly")) {
                    // Only 1 restricts the button to subscribers.
                    customButtonControl.setAvailableForSubscribersOnly(c.get("availableForSubscribersOnly").getAsInt() == 1);
                }
                control = customButtonControl;
            } else if (controlType.equals("MultipleChoiceList")) {
                MultipleChoiceList choiceList = new MultipleChoiceList(control, c, config);
                if (jeName != null) {
                    choiceList.setName(jeName.getAsString());
                }
                if (jeFieldId != null) {
                    choiceList.setFieldId(FieldId.parseFromJson(jeFieldId));
                }
                if (jePlaceHolder != null) {
                    choiceList.setPlaceHolder(jePlaceHolder.getAsString());
                }
                control = choiceList;
            } else if (controlType.equals("NearbyNoCategoriesButton")) {
                // Launcher pattern; "dataSource" and initNavigationBarTitle are required.
                NearbyNoCategoriesButton nearbyButton = new NearbyNoCategoriesButton(
                        control.getControlId());
                control.setControlId(Utils.guid());
                nearbyButton.setControlType(ControlType.FULL_SCREEN);
                nearbyButton.setDataSource(c.get("dataSource").getAsString());
                JsonElement searchText = c.get("searchText");
                if (searchText != null) {
                    nearbyButton.setSearchText(searchText.getAsString());
                }

                nearbyButton.setTitle(jeInitNavigationBarTitle.getAsString());
                control.setTitle(jeInitNavigationBarTitle.getAsString());
                // A fixed fallback image URL is used when imageUrl is absent; a blank imageUrl is
                // still taken as given.
                if (jeImageUrl != null) {
                    nearbyButton.setImageUrl(jeImageUrl.getAsString());
                } else {
                    nearbyButton
                            .setImageUrl("http://storage.media-host.example/temp/app.png");
                }

                if (jeTitle != null) {
                    nearbyButton.setLabel(jeTitle.getAsString());
                }

                // The child is fetched from config by the fixed id "nearby-item" while this button
                // is being parsed, so this branch relies on what config already holds at that
                // moment.
                Control nearbyItemControl = config.getControlById("nearby-item");

                nearbyButton.setControl(nearbyItemControl);

                config.addControlToControlMap(nearbyButton);

                JsonElement jeForceResultMatch = c.get("forceResultMatch");
                if (jeForceResultMatch != null) {
                    // "forceResultMatch" is stored through setExcludeFromSearch, under a different
                    // name than the key.
                    nearbyButton.setExcludeFromSearch(jeForceResultMatch.getAsString());
                }
                control.setControl(nearbyButton);
            } else if (controlType.equals("NearbyButton")) {
                // Same launcher setup as the previous branch, plus optional tab type and tab id.
                NearbyButton nearbyButton = new NearbyButton(control.getControlId());
                control.setControlId(Utils.guid());
                nearbyButton.setControlType(ControlType.FULL_SCREEN);
                nearbyButton.setDataSource(c.get("dataSource").getAsString());

                nearbyButton.setTitle(jeInitNavigationBarTitle.getAsString());
                control.setTitle(jeInitNavigationBarTitle.getAsString());

                if (jeTabType != null) {
                    nearbyButton.setTabType(jeTabType.getAsString());
                }
                if (jeTabId != null) {
                    nearbyButton.setTabId(jeTabId.getAsString());
                }

                if (jeImageUrl != null) {
                    nearbyButton.setImageUrl(jeImageUrl.getAsString());
                } else {
                    nearbyButton
                            .setImageUrl("http://storage.media-host.example/temp/app.png");
                }

                if (jeTitle != null) {
                    nearbyButton.setLabel(jeTitle.getAsString());
                }

                // The child comes from config under the id "nearby-bisiness-list", spelled exactly
                // so; the lookup must use this spelling.
                Control nearbyBusinessListControl = config
                        .getControlById("nearby-bisiness-list");

                nearbyButton.setControl(nearbyBusinessListControl);

                config.addControlToControlMap(nearbyButton);

                control.setControl(nearbyButton);
            } else if (controlType.equals("SearchButton")) {
                // Launcher pattern; "searchType" is required, and the four text keys after it are
                // optional strings stored as given.
                SearchButton searchButton = new SearchButton(control.getControlId());
                control.setControlId(Utils.guid());
                searchButton.setControlType(ControlType.FULL_SCREEN);

                JsonElement findDestinationText = c.get("findDestinationText");
                if (findDestinationText != null) {
                    searchButton.setFindDestinationText(findDestinationText.getAsString());
                }

                JsonElement forceResultMatch = c.get("forceResultMatch");
                if (forceResultMatch != null) {
                    searchButton.setForceResultMatch(forceResultMatch.getAsString());
                }

                JsonElement searchRestrictionText = c.get("searchRestrictionText");
                if (searchRestrictionText != null) {
                    searchButton.setSearchRestrictionText(searchRestrictionText.getAsString());
                }

                searchButton.setSearchType(c.get("searchType").getAsString());

                JsonElement showOnlineSwitch = c.get("showOnlineSwitch");
                if (showOnlineSwitch != null) {
                    searchButton.setShowOnlineSwitch(showOnlineSwitch.getAsString());
                }

                JsonElement showSearchBar = c.get("showSearchBar");
                if (showSearchBar != null) {
                    searchButton.setShowSearchBar(showSearchBar.getAsString());
                }

                JsonElement websiteUrl = c.get("websiteUrl");
                if (websiteUrl != null) {
                    searchButton.setWebsiteUrl(websiteUrl.getAsString());
                }

                // The detail control depends on the stored search type: exactly "business" uses
                // "nearby-item", and every other value, including different case, uses "web-item".
                if ("business".equals(searchButton.getSearchType())) {
                    Control nearbyItemControl = config.getControlById("nearby-item");
                    searchButton.setControl(nearbyItemControl);
                } else {
                    Control nearbyItemControl = config.getControlById("web-item");
                    searchButton.setControl(nearbyItemControl);
                }

                config.addControlToControlMap(searchButton);

                control.setControl(searchButton);
            } else if (controlType.equals("AdvancedListButton")
                    || controlType.equals("AdvancedGalleryButton")
                    || controlType.equals("AdvancedMapButton")
                    || controlType.equals("FormReportListButton")
                    || controlType.equals("TableSelectionInput")
                    || controlType.equals("ShoppingCartControl")
                    || controlType.equals("CalendarButton")) {
                // Seven list-like types are delegated; the returned control replaces the base
                // button, which is passed in so the delegate can reuse its settings.
                control = AdvancedControlParser.parse(controlType, c, control, gson, config);
            } else if (controlType.equals("QRScannerButton")) {
                // Launcher pattern; the three flags loadQRCodeList, showScanButton and
                // notShowActions are required and each is true only for "1".
                QRScannerButton qrButton = new QRScannerButton(control.getControlId());
                control.setControlId(Utils.guid());
                qrButton.setControlType(ControlType.FULL_SCREEN);
                qrButton.setLoadQRCodeList("1".equals(c.get("loadQRCodeList").getAsString()));
                qrButton.setShowScanButton("1".equals(c.get("showScanButton").getAsString()));
                qrButton.setNotShowActions("1".equals(c.get("notShowActions").getAsString()));

                Control detailControl = config
                        .getControlById("scanner-detail");
                qrButton.setControl(detailControl);
                if (jeCamera != null) {
                    qrButton.setUseFrontCamera("front".equals(jeCamera.getAsString()));
                }

                config.addControlToControlMap(qrButton);

                control.setControl(qrButton);
            } else if (controlType.equals("QRCodeButton")) {
                QRCodeButton qrCodeControl = new QRCodeButton(control);
                // Both QR code keys are required; the button replaces the base one and shares the
                // "scanner-detail" child with the scanner.
                qrCodeControl.setQrCodeContent(c.get("qrCodeContent").getAsString());
                qrCodeControl.setQrCodeImageUrl(c.get("qrCodeImageUrl").getAsString());

                Control detailControl = config
                        .getControlById("scanner-detail");
                qrCodeControl.setControl(detailControl);
                control = qrCodeControl;
            } else if (controlType.equals("DrawingButton")) {
                // Launcher pattern with no extra settings; the drawing screen is registered under
                // the original id.
                DrawingButton drawingButton = new DrawingButton(control.getControlId());
                control.setControlId(Utils.guid());
                drawingButton.setControlType(ControlType.FULL_SCREEN);

                config.addControlToControlMap(drawingButton);

                control.setControl(drawingButton);
            } else if (controlType.equals("DrawingInput")) {
                DrawingInput drawingInputControl = new DrawingInput(control);
                // "name" is required for drawing inputs, unlike most inputs where it is optional.
                drawingInputControl.setName(jeName.getAsString());
                if (jeImageFieldId != null) {
                    drawingInputControl.setFieldId(FieldId.parseFromJson(jeImageFieldId));
                }
                if (c.has("default")) {
                    drawingInputControl.setDefaultValue(c.get("default").getAsString());
                }
                drawingInputControl.setImageScaleType(ImageScaleType.parseFromJson(c));

                control = drawingInputControl;
            } else if (controlType.equals("CalculatorButton")) {
                // A calculator is a form flagged as calculator whose controls come from the nested
                // "formView" object, which is required.
                UniversalFormControl formControl = new UniversalFormControl(control);
                formControl.setCalculator(true);

                JsonObject oNext = jeFormView.getAsJsonObject();
                if (oNext.has("initNavigationBarTitle")) {
                    formControl.setTitle(oNext.get("initNavigationBarTitle")
                            .getAsString());
                }
                // All controls of formView go into one page, so a calculator always has exactly
                // one page.
                List<Control> pageControls = PagesParser.parseControls(oNext, gson, config);
                ArrayList<SnappiiPage> pages = new ArrayList<SnappiiPage>();
                SnappiiPage page = new SnappiiPage();
                page.setControls(pageControls);
                pages.add(page);
                formControl.setPages(pages);
                control = formControl;
            } else if (controlType.equals("TableInput")) {
                TableInput tableInput = new TableInput(control);
                tableInput.parseFromJson(c, config, gson);
                // parseFromJson runs first; the FRAME type and the required name are set
                // afterwards.
                tableInput.setControlType(ControlType.FRAME);
                tableInput.setName(jeName.getAsString());
                control = tableInput;
            } else if (controlType.equals("ClearButton")) {
                // The JSON type "ClearButton" produces a ResetButton, while "Clear" produces a
                // ClearButton; the two names are not interchangeable.
                control = new ResetButton(control);
            } else if (controlType.equals("Clear")) {
                control = new ClearButton(control);
            } else if (controlType.equals("TrackingButton")) {
                TrackingButton trackingButton = new TrackingButton(control);
                // fromJson runs before the data source id, and dataSourceId must be an integer;
                // the stop-tracking branch below works the same way.
                trackingButton.fromJson(c, config);
                if (jeDataSourceId != null) {
                    trackingButton.setDatasourceId(jeDataSourceId.getAsInt());
                }
                control = trackingButton;
            } else if (controlType.equals("StopTrackingButton")) {
                StopTrackingButton trackingButton = new StopTrackingButton(control);
                trackingButton.fromJson(c, config);
                if (jeDataSourceId != null) {
                    trackingButton.setDatasourceId(jeDataSourceId.getAsInt());
                }
                control = trackingButton;
            } else if (controlType.equals("ForgotPasswordButton")) {
                control = new ForgotPasswordButton(control);
            } else if (controlType.equals("BooleanInput")) {
                BooleanInput booleanInput = new BooleanInput(control, c);
                if (jeFieldId != null) {
                    booleanInput.setFieldId(FieldId.parseFromJson(jeFieldId));
                }
                if (jeName != null) {
                    booleanInput.setName(jeName.getAsString());
                }
                control = booleanInput;
            } else if (controlType.equals("LogoutButton")) {
                LogoutButton logoutButton = new LogoutButton(control);
                if (jeMode != null) {
                    logoutButton.setMode(jeMode.getAsString());
                }
                if (c.has("needConfirmation")) {
                    // Confirmation is on only for 1; the setter is skipped when the key is absent.
                    logoutButton.setNeedConfirmation(c.get("needConfirmation").getAsInt() == 1);
                }
                if (jeOperationName != null) {
                    logoutButton.setOperationName(jeOperationName.getAsString());
                }
                if (jeConsumerId != null) {
                    logoutButton.setConsumerId(jeConsumerId.getAsInt());
                }
                control = logoutButton;
            } else if (controlType.equals("RemoveAccountButton")) {
                control = new RemoveAccountButton(control);
            } else if (controlType.equals("SubmitButton")) {
                SubmitButton submitButton = new SubmitButton(control);
                // Submit mode defaults to "General" when "mode" is absent.
                if (jeMode != null) {
                    submitButton.setSubmitMode(jeMode.getAsString());
                } else {
                    submitButton.setSubmitMode("General");
                }
                JsonElement jeIgnoreValidation = c.get("ignoreValidation");
                if (jeIgnoreValidation != null) {
                    // Both flags are on only for 1 and left untouched when absent.
                    submitButton.setIgnoreValidation(jeIgnoreValidation.getAsInt() == 1);
                }
                if (jeShowMessages != null) {
                    submitButton.setShowMessages(jeShowMessages.getAsInt() == 1);
                }
                JsonElement jeCommand = c.get("command");
                if (jeCommand != null) {
                    submitButton.setCustomCommand(jeCommand.getAsString());
                }
                control = submitButton;
            } else if (controlType.equals("PDFViewer")) {
                // With type "view" the viewer replaces the button but is marked FULL_SCREEN
                // without being moved to a child; otherwise a PDFButton is built, and in both
                // cases "icon2" supplies a second image.
                if (jeType != null && "view".equals(jeType.getAsString())) {
                    PDFViewerControl pdfViewerControl = new PDFViewerControl(control);
                    pdfViewerControl.setControlType(ControlType.FULL_SCREEN);
                    if (jeUrl != null) {
                        pdfViewerControl.setUrl(jeUrl.getAsString());
                    }
                    if (jeFieldId != null) {
                        pdfViewerControl.setFieldId(FieldId.parseFromJson(jeFieldId));
                    }
                    JsonElement jeIcon2 = c.get("icon2");
                    if (jeIcon2 != null) {
                        pdfViewerControl.setIcon2(jeIcon2.getAsString());
                    }
                    control = pdfViewerControl;
                } else {
                    PDFButton pdfButton = new PDFButton(control);
                    JsonElement jeIcon2 = c.get("icon2");
                    if (jeIcon2 != null) {
                        pdfButton.setImageUrl2(jeIcon2.getAsString());
                    }
                    if (jeUrl != null) {
                        pdfButton.setUrl(jeUrl.getAsString());
                    }
                    if (jeFieldId != null) {
                        pdfButton.setFieldId(FieldId.parseFromJson(jeFieldId));
                    }
                    control = pdfButton;
                }
            } else if (controlType.equals("UniversalFormButton")
                    || controlType.equals("FormButton")
                    || "SignupFormButton".equals(controlType)
                    || "LoginFormButton".equals(controlType)
                    || "PDFormButton".equals(controlType)
                    || "PaymentFormButton".equals(controlType)) {
                // Six form types are parsed by FormParser into one form control, which may be a
                // signup, login or PDF subtype.
                UniversalFormControl formControl = FormParser.parse(controlType, c,
                        control, gson, config);

                // A form flagged as default is recorded in config by type, signup or login; the
                // else-if means one form sets at most one of the two ids.
                if (formControl instanceof SignUpControl && ((SignUpControl) formControl).isDefaultForm()) {
                    config.setDefaultSignUpFormId(formControl.getControlId());
                } else if (formControl instanceof LoginControl && ((LoginControl) formControl).isDefaultForm()) {
                    config.setDefaultLoginFormId(formControl.getControlId());
                }

                // Only a UniversalFormButton in invisible mode with useAutoSubmission equal to 1
                // qualifies, and the null check keeps the first such form; later qualifying forms
                // leave the id unchanged.
                if ("UniversalFormButton".equals(controlType)
                        && formControl.isUseInvisibleFormMode()
                        && c.has("useAutoSubmission")
                        && c.get("useAutoSubmission").getAsInt() == 1) {
                    if (config.getAutoUpdateFormId() == null) {
                        config.setAutoUpdateFormId(formControl.getControlId());
                    }
                }

                if (formControl instanceof PdfFormControl) {
                    PdfFormControl pdfFormControl = (PdfFormControl) formControl;
                    // A PDF form always ends up FULL_SCREEN; the frame type only decides whether
                    // it is opened from a button or placed directly.
                    switch (formControl.getFrameType()) {
                        case BUTTON_VIEW:
                            // the original button opens the form full screen
                            control.setControl(pdfFormControl);
                            // The button gives its original id to the PDF form and takes a new
                            // guid; the form's enable and show formulas are cleared, while the
                            // button keeps the ones set on it earlier.
                            control.setControlId(Utils.guid());
                            config.addControlToControlMap(pdfFormControl);
                            formControl.setFrameType(UniversalForm.FrameType.FULLSCREEN_VIEW);
                            formControl.setControlType(ControlType.FULL_SCREEN);
                            formControl.setEnablingFormula(null);
                            formControl.setViewingFormula(null);
                            break;
                        default:
                            formControl.setFrameType(UniversalForm.FrameType.FULLSCREEN_VIEW);
                            formControl.setControlType(ControlType.FULL_SCREEN);
                            // Any frame type other than BUTTON_VIEW returns the PDF form itself,
                            // with no launcher button.
                            control = pdfFormControl;
                            break;
                    }
                } else {
                    control = formControl;
                }
            } else if (controlType.equals("ShareButton")) {
                ShareButton shareButton = new ShareButton(control);
                // emailAddress, subject, message and shareOptions are all required in this branch.
                shareButton.setEmailAddress(jeEmailAddress.getAsString());
                shareButton.setSubject(jeSubject.getAsString());
                shareButton.setMessage(c.get("message").getAsString());
                JsonElement jeShareOptions = c.get("shareOptions");
                // Only an array is read; empty strings are skipped, so ["email", "", "sms"] adds
                // two options. The options are appended to the list the button returns.
                if (jeShareOptions.isJsonArray()) {
                    JsonArray jaShareOptions = jeShareOptions.getAsJsonArray();
                    for (int i = 0; i < jaShareOptions.size(); i++) {
                        String item = jaShareOptions.get(i).getAsString();
                        if (item.length() > 0) {
                            shareButton.getShareOptions().add(item);
                        }
                    }
                }
                JsonElement jeIsAttachScreenshot = c.get("isAttachScreenshot");
                // Both flags default to false when absent and are true only for 1.
                shareButton.setAttachScreenshot(jeIsAttachScreenshot != null ? jeIsAttachScreenshot.getAsInt() == 1 : false);

                JsonElement jeSharePredefinedOnly = c.get("sharePredefinedOnly");
                shareButton.setSharePredefinedOnly(jeSharePredefinedOnly != null ? jeSharePredefinedOnly.getAsInt() == 1 : false);
                control = shareButton;
            } else if (controlType.equals("SelectContactButton")) {
                SelectContactButton sb = new SelectContactButton(control);
                // The contact fields come from an optional "formulaFields" array, which the button
                // parses itself.
                if (c.get("formulaFields") != null) {
                    JsonArray ja = c.get("formulaFields").getAsJsonArray();
                    sb.setFieldsFromJsonArray(ja);
                }
                control = sb;
            } else if (controlType.equals("SubscriptionButton")) {
                SubscriptionButton sb = new SubscriptionButton(control);
                // The product id is read from "googlePlayProductId".
                JsonElement jeProductId = c.get("googlePlayProductId");
                if (jeProductId != null) {
                    sb.setProductId(jeProductId.getAsString());
                }
                control = sb;
            } else if (controlType.equals("CalculateButton")) {
                CalculateButton cb = new CalculateButton(control);
                if (c.has("calculateFields")) {
                    // Field ids are appended in array order to the button's own list, with no
                    // brackets stripped and no duplicates removed.
                    JsonArray ja = c.get("calculateFields").getAsJsonArray();
                    for (int i = 0; i < ja.size(); i++) {
                        String fieldId = ja.get(i).getAsString();
                        cb.getCalculatedFieldsId().add(fieldId);
                    }
                }
                control = cb;
            } else if (controlType.equals("GetDirectionsButton")) {
                GetDirectionsButton getDirections = new GetDirectionsButton(
                        control);
                if (jeLocationFieldId != null) {
                    getDirections.setLocationFieldId(FieldId.parseFromJson(jeLocationFieldId));
                }
                control = getDirections;
            } else if (controlType.equals("NavigationButton")) {
                NavigationButton navigationButton = new NavigationButton(control);
                // Only the nested "controlId" is taken from navigationPath; when the object is
                // absent no target id is set.
                JsonObject jo = c.getAsJsonObject("navigationPath");
                if (jo != null) {
                    String refControlId = jo.get("controlId").getAsString();
                    navigationButton.setReferControlId(refControlId);
                }

                // The button is appended to the list Config returns, so that list is changed in
                // place and collects every navigation button parsed so far.
                List<SnappiiButton> buttonsForNavigationProcessing = config.getNavigationButtons();
                buttonsForNavigationProcessing.add(navigationButton);

                control = navigationButton;
            } else if (controlType.equals("AddToFavoritesButton")) {
                control = new AddToFavoritesButton(control, c, config);
            } else if (controlType.equals("NotificationsControl")) {
                // The base button is discarded; a notifications control with the same id replaces
                // it, and a second one is registered under the fixed key "notification-item" on
                // every such parse.
                control = new NotificationsControl(control.getControlId());
                config.addDynamicControl("notification-item", new NotificationsControl("notification-item"));
            } else if (controlType.equals("SelectButton")) {
                control = new SelectButton(control, c);
            } else if (controlType.equals("DataUploadButton")) {
                control = new FileUploadInput(control, c, config);
            } else if ("ChartButton".equals(controlType)) {
                ChartControl chartControl = new ChartControl(control, c, config);

                // frameType decides the layout: "fullScreenView" returns the chart as FULL_SCREEN,
                // "framedView" returns it as FRAME with an optional image field, and anything
                // else, including an empty value, uses the launcher pattern with the chart's
                // formulas cleared.
                if ("fullScreenView".equals(frameType)) {
                    chartControl.setControlType(ControlType.FULL_SCREEN);
                    control = chartControl;
                } else if ("framedView".equals(frameType)) {
                    chartControl.setControlType(ControlType.FRAME);
                    if (jeImageFieldId != null) {
                        chartControl.setFieldId(FieldId.parseFromJson(jeImageFieldId));
                    }
                    control = chartControl;
                } else {
                    chartControl.setControlType(ControlType.FULL_SCREEN);
                    chartControl.setEnablingFormula(null);
                    chartControl.setViewingFormula(null);
                    config.addControlToControlMap(chartControl);
                    control.setControlId(Utils.guid());

                    control.setControl(chartControl);
                }
            } else if ("ReminderButton".equals(controlType)) {
                ReminderButton reminderButton = new ReminderButton(control);
                // The reminder is always FULL_SCREEN; only "fullScreenView" returns it directly,
                // and every other frameType wraps it behind the button with a new guid, as for
                // charts.
                reminderButton.setControlType(ControlType.FULL_SCREEN);

                if ("fullScreenView".equals(frameType)) {
                    control = reminderButton;
                } else {
                    reminderButton.setEnablingFormula(null);
                    reminderButton.setViewingFormula(null);

                    config.addControlToControlMap(reminderButton);
                    control.setControlId(Utils.guid());

                    control.setControl(reminderButton);
                }
            } else if ("RadioInput".equals(controlType)) {
                // Both radio controls read their options from c in the constructor; only the group
                // takes a field id.
                RadioInput radioInput = new RadioInput(control, c, config);
                if (jeName != null) {
                    radioInput.setName(jeName.getAsString());
                }
                control = radioInput;
            } else if ("RadioGroup".equals(controlType)) {
                RadioGroup radioGroup = new RadioGroup(control, c, config);
                if (jeFieldId != null) {
                    radioGroup.setFieldId(FieldId.parseFromJson(jeFieldId));
                }
                if (jeName != null) {
                    radioGroup.setName(jeName.getAsString());
                }
                control = radioGroup;

            } else if ("SectionBreak".equals(controlType)) {
                SectionBreaker sectionBreaker = new SectionBreaker(control);
                // All settings of the section breaker come from its own parseFromJson.
                sectionBreaker.parseFromJson(c);
                control = sectionBreaker;

            } else if ("MultilineEntry".equals(controlType)) {
                MultilineEntryInput multilineEntryInput = new MultilineEntryInput(control);
                multilineEntryInput.parseFromJson(c, config, gson);
                // The FRAME type is set after parseFromJson, so it is what the control ends with.
                multilineEntryInput.setControlType(ControlType.FRAME);
                if(jeName != null) {
                    multilineEntryInput.setName(jeName.getAsString());
                }
                control = multilineEntryInput;
            } else if ("AddToCartButton".equals(controlType)) {
                control = new AddToCartButton(control, c);
            } else if ("AdvancedLabel".equals(controlType)) {
                // Built by Gson straight from c, so it carries only what Gson maps from the JSON,
                // plus the formulas set here and the common steps after the dispatch; the button
                // settings gathered above are not used.
                AdvancedLabel advancedLabel = gson.fromJson(c, AdvancedLabel.class);
                TextLabelTheme labelTheme = advancedLabel.getTextLabelTheme();
                if (labelTheme != null) {
                    String fontName = labelTheme.getFontName();
                    // The theme's font is collected into config only when the label has a theme.
                    config.addFont(fontName);
                }
                advancedLabel.setEnablingFormula(enablingFormula);
                advancedLabel.setViewingFormula(viewingFormula);
                control = advancedLabel;
            } else if ("MultiTab".equals(controlType)) {
                MultiTabControl multiTabControl = gson.fromJson(c, MultiTabControl.class);
                multiTabControl.setControlType(ControlType.FRAME);
                // Pages use SnappiiPageExtendedParser; the tab font is always collected into
                // config.
                List<SnappiiPage> pages = PagesParser.parseSnappiiPage(
                        new SnappiiPageExtendedParser(), c, gson, config);
                multiTabControl.setPages(pages);
                multiTabControl.setEnablingFormula(enablingFormula);
                multiTabControl.setViewingFormula(viewingFormula);
                config.addFont(multiTabControl.getTabFontName());
                control = multiTabControl;

            } else if ("MultiplePhotoInput".equals(controlType)) {
                // Gson-built like AdvancedLabel, with the formulas reapplied and the field id
                // parsed through FieldId so it matches other inputs.
                MultiplePhotoInput multiplePhotoInput = gson.fromJson(c, MultiplePhotoInput.class);
                multiplePhotoInput.setEnablingFormula(enablingFormula);
                multiplePhotoInput.setViewingFormula(viewingFormula);
                if (jeFieldId != null) {
                    multiplePhotoInput.setFieldId(FieldId.parseFromJson(jeFieldId));
                }
                control = multiplePhotoInput;
            }

            if (c.has("constraints")) {
                // Constraints are applied to whichever control the dispatch produced; for launcher
                // types that is the button, not its full-screen child.
                JsonArray jaConstraints = c.getAsJsonArray("constraints");
                List<Constraint> constraints = new ArrayList<>();
                for (JsonElement jeConstraint : jaConstraints) {
                    constraints.add(gson.fromJson(jeConstraint, Constraint.class));
                }
                control.setConstraints(constraints);
            }

            // The final control is registered here; in launcher branches this is the button under
            // its new guid, while its child was registered earlier under the original id.
            config.addControlToControlMap(control);

            if (control instanceof FormInput) {
                FormInput formInput = (FormInput) control;
                // The shared input settings are read before the validations below, which depend on
                // the data type and limits held by the input.
                FormInput.parseFromJson(c, formInput);

                if (formInput instanceof TextInput) {
                    TextInput textInput = (TextInput) formInput;
                    DataType dataType = textInput.getDataType();
                    List<Validation> validations = textInput.getValidations();
                    // Validations are appended to the input's own list by data type. Example: TEXT
                    // with maxValue 50 adds a 50-character limit, NUMBER with maxValue 1000 adds a
                    // maximum of 1000, and maxValue 0 adds no limit for either.
                    switch (dataType) {
                        case TEXT:
                            if (textInput.getMaxValue() != 0) {
                                validations.add(ValidationsFactory.maxChars(textInput.getMaxValue()));
                            }
                            break;
                        case EMAIL:
                            validations.add(ValidationsFactory.email());
                            break;
                        case PASSWORD:
                            // Password rules are added only for signup fields, so a login password
                            // field gets no password validation here.
                            if (textInput.isSignupField()) {
                                validations.add(ValidationsFactory.password());
                            }
                            break;
                        case NUMBER:
                        case CURRENCY:
                            if (textInput.getMaxValue() != 0) {
                                validations.add(ValidationsFactory.maxNumber(BigDecimal.valueOf(textInput.getMaxValue())));
                            }
                            break;
                        case WEB_SITE:
                            validations.add(ValidationsFactory.webAddress());
                            break;
                        case PHONE:
                            validations.add(ValidationsFactory.phone());
                            break;
                        case CUSTOM:
                            Instructions instructions = textInput.getInstructions();
                            // A CUSTOM type adds a regex check only when the instructions carry a
                            // non-empty pattern.
                            if (instructions != null && StringUtils.isNotEmpty(instructions.getValidationRegex())) {
                                validations.add(ValidationsFactory.customRegex(instructions.getValidationRegex()));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            // Both flags default to false and are true only for 1; they are applied to the
            // returned control, so in launcher branches they land on the button.
            control.setSharingEnabled(jeIsSharingEnabled != null ? jeIsSharingEnabled.getAsInt() == 1 : false);
            control.setAutoMoveIfHidden(jeAutoMoveOtherControlToFillSpace != null ? jeAutoMoveOtherControlToFillSpace.getAsInt() == 1 : false);
            return control;
        } catch(IllegalArgumentException e) {
            // An IllegalArgumentException passes through unchanged, keeping its own message and
            // cause instead of being wrapped a second time.
            throw e;
        } catch (Exception e) {
            // The message names the control from up to three keys joined by two spaces. Example:
            // controlType "TextInput", title "Email", name "email" gives "Invalid config. Cannot
            // parse controls. Error at TextInput  Email  email".
            String msg = "Invalid config. Cannot parse controls. ";
            String controlName = "";
            if (c != null && c.has("controlType")) {
                controlName += c.get("controlType").getAsString();
            }
            if (c != null && c.has("title")) {
                controlName += "  " + c.get("title").getAsString();
            }

            if (c != null && c.has("name")) {
                controlName += "  " + c.get("name").getAsString();
            }

            if (StringUtils.isNotEmpty(controlName)) {
                msg += "Error at " + controlName;
            }
            // The whole JSON object is logged; String.valueOf prints "null" when c is null.
            Timber.e(String.valueOf(c));
            IllegalArgumentException ce = new IllegalArgumentException(msg);
            // The caught exception becomes the cause, so the original stack trace stays attached
            // to the named error.
            ce.initCause(e);
            throw ce;
        }
    }

    /**
     * Each missing coordinate defaults to 0. Example: {"top": 10, "width": 100} gives top 10, left
     * 0, width 100 and height 0. Note that the constructor takes top, left, width, height in that
     * order.
     */
    private static SnappiiFrame getFrameFromObj(JsonObject jo) {
        double height = 0;
        if (jo.has("height")) {
            height = jo.get("height").getAsDouble();
        }

        double width = 0;
        if (jo.has("width")) {
            width = jo.get("width").getAsDouble();
        }

        double top = 0;
        if (jo.has("top")) {
            top = jo.get("top").getAsDouble();
        }

        double left = 0;
        if (jo.has("left")) {
            left = jo.get("left").getAsDouble();
        }

        return new SnappiiFrame(top, left, width, height);
    }

    /**
     * Reads the enable/disable formula; returns null unless "useFormulaForEnable" is "1".
     */
    public static Formula parseEnableDisableFormula(JsonObject c) {
        Formula enablingFormula = null;

        JsonElement jeUseFormulaForEnable = c.get("useFormulaForEnable");

        // getAsString turns a JSON number 1 into "1", so both 1 and "1" switch the formula on; any
        // other value returns null.
        if (jeUseFormulaForEnable != null && "1".equals(jeUseFormulaForEnable.getAsString())) {
            enablingFormula = new Formula();
            JsonElement jeFormulaEnableType = c.get("formulaEnableType");
            boolean inverted = false;
            if (jeFormulaEnableType != null) {
                // Not inverted when formulaEnableType is absent or exactly "enable"; any other
                // value, such as "disable", inverts the formula.
                inverted = !"enable".equals(jeFormulaEnableType.getAsString());
            }
            enablingFormula.setInverted(inverted);
            
            JsonElement jeNewFormula = c.get("enableFormula");
            // Without "enableFormula" the method still returns a Formula object, only with no
            // formula text set.
            if (jeNewFormula != null) {
                String formula = jeNewFormula.getAsString();
                enablingFormula.setFormula(formula);
            }
        }

        return enablingFormula;
    }


    /**
     * Reads the show/hide formula; returns null unless "useFormulaForViewingNew" is "1".
     */
    public static Formula parseShowHideFormula(JsonObject c) {
        Formula visibleFormula = null;

        JsonElement jeUseFormulaForVisible = c.get("useFormulaForViewingNew");
        // Same rules as the enable formula, using the keys "formulaTypeNew" and
        // "viewingFormulaNew".
        if (jeUseFormulaForVisible != null && "1".equals(jeUseFormulaForVisible.getAsString())) {
            visibleFormula = new Formula();
            boolean inverted = false;
            JsonElement jeFormulaType = c.get("formulaTypeNew");
            if (jeFormulaType != null) {
                // Only an exact "show" or an absent key keeps the formula uninverted; a value such
                // as "hide" inverts it.
                inverted = !"show".equals(jeFormulaType.getAsString());
            }
            visibleFormula.setInverted(inverted);
            
            JsonElement jeNewFormula = c.get("viewingFormulaNew");
            if (jeNewFormula != null) {
                String formula = jeNewFormula.getAsString();
                visibleFormula.setFormula(formula);
            }
        }

        return visibleFormula;
    }

    // only the two lowest flag bits are kept
    private static int parseAllowedImageSources(JsonObject c) {
        int options = 0;
        // "allowedImageSource" must be present and numeric, which the caller ensures with c.has
        // before calling.
        int value = c.get("allowedImageSource").getAsInt();
        // Each of the two low bits is copied separately, so 7 gives 3, 2 gives 2 and 4 gives 0.
        if ((value & 1) != 0) {
            options = options | 1;
        }
        if ((value & 2) != 0) {
            options = options | 2;
        }
        return options;
    }
}
