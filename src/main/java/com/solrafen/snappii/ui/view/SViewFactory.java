/*
 * Maps a config control to the view that shows it. Checks run in a fixed order and the first match
 * wins: a control id of "notification-item" beats any type, and tracking buttons are handled
 * before any AdvancedControl check. File inputs share a final step that sets the control id and
 * the required flag.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.AudioInput;
import com.solrafen.snappii.config.controls.CodeInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DocumentUploadInput;
import com.solrafen.snappii.config.controls.DrawingInput;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.config.controls.NotificationsControl;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.StopTrackingButton;
import com.solrafen.snappii.config.controls.TrackingButton;
import com.solrafen.snappii.config.controls.VideoInput;
import com.solrafen.snappii.config.controls.dynamic.AdvancedCardList;
import com.solrafen.snappii.ui.view.advanced.list.view.SCardListView;
import com.solrafen.snappii.ui.view.advanced.list.view.SFormReportListView;
import com.solrafen.snappii.ui.view.styled.ImageIconInputView;

public class SViewFactory {

    public SView createView(Context context, Control control) {
        if ("notification-item".equals(control.getControlId())) {
            return new SNotificationItemView(context);
        }
        // Photo and drawing inputs share one image view type; SImageInputView decides how each
        // behaves.
        if (control instanceof PhotoInput || control instanceof DrawingInput) {
            return SImageInputView.createView(context, control);
        }
        if (control instanceof LocationInput) {
            return SLocationInputView.createView(context, (LocationInput) control);
        }
        if (control instanceof NotificationsControl) {
            return SNotificationView.createView(context, (NotificationsControl) control);
        }
        if (control instanceof TrackingButton || control instanceof StopTrackingButton) {
            return new STrackingButtonView(context, (SnappiiButton) control);
        }
        if (control instanceof AdvancedCardList) {
            return new SCardListView(context, (AdvancedControl) control);
        }
        // An AdvancedControl that is not a card list becomes a report list only when its type
        // config is exactly "FormReportListButton"; otherwise it falls through to the checks
        // below.
        if (control instanceof AdvancedControl
                && "FormReportListButton".equals(((AdvancedControl) control).getControlTypeConfig())) {
            return new SFormReportListView(context, (AdvancedControl) control);
        }
        ImageIconInputView fileView;
        if (control instanceof AudioInput) {
            fileView = new SAudioInputView(context);
        } else if (control instanceof VideoInput) {
            fileView = new SVideoInputView(context);
        } else if (control instanceof CodeInput) {
            fileView = new SCodeInputView(context, ((CodeInput) control).isQRCode());
        } else if (control instanceof DocumentUploadInput) {
            fileView = new SDocumentInputView(context);
        } else {
            // Any control with no matching type becomes a text view carrying its id, and it gets
            // no required flag.
            STextView textView = new STextView(context);
            textView.setControlId(control.getControlId());
            return textView;
        }
        // For SFileInputView subclasses, setting the id also resets the view to its empty value.
        // The required flag is copied only from FormInput controls.
        fileView.setControlId(control.getControlId());
        if (control instanceof FormInput) {
            fileView.setRequired(((FormInput) control).isRequired());
        }
        return fileView;
    }
}
