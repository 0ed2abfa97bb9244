/*
 * Shows one notification deal in a scrolling view: its text with clickable links, an optional
 * image loaded with Glide, and an optional button that opens the deal's URL in another app.
 * setValue fills all three parts from the deal. The rest of the view contract either returns fixed
 * results or does nothing, because this view takes no input. It must be created with an Activity
 * context.
 */
package com.solrafen.snappii.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.imageloader.GlideApp;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.utils.StylingUtils;
import com.solrafen.snappii.utils.Utils;
import com.solrafen.snappii.utils.ViewUtils;
import com.solrafen.snappii.values.SDealValue;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class SNotificationItemView extends ScrollView implements SView<SDealValue> {

    private TextView txtText;
    private Button btnUrl;
    private ImageView imgLogo;
    private SDealValue deal;

    public SNotificationItemView(Context context) {
        super(context);

        Typeface appTypeface = StylingUtils.getAppTypeFace();
        // The context is cast to Activity to get its layout inflater, so any other context throws
        // a ClassCastException here.
        Activity activity = (Activity) getContext();
        activity.getLayoutInflater().inflate(R.layout.notification_item_layout, this, true);

        txtText = findViewById(R.id.txt_notification_text);
        txtText.setTextColor(SnappiiApplication.getAppTheme().getForegroundColor());
        txtText.setLinksClickable(true);
        txtText.setTypeface(appTypeface);

        imgLogo = findViewById(R.id.img_notification_details);
        imgLogo.setAdjustViewBounds(true);

        btnUrl = findViewById(R.id.txt_notification_url);
        btnUrl.setTypeface(appTypeface);
    }

    /**
     * Returns null for a blank URL or one that fails to parse, and the click handler then shows an
     * error toast.
     */
    private Uri tryToParseUrl(String url) {
        Uri uri = null;
        if (StringUtils.isNotBlank(url)) {
            try {
                uri = Uri.parse(url);
                if (uri.getScheme() == null) {
                    // A URL with no scheme is opened as http.
                    uri = Uri.parse("http://" + url);
                }
            } catch (Exception e) {
                Timber.e("Invalid URL: " + url); // we will show error at next step
            }
        } else {
            Timber.w("Blank URL!"); // we will show error at next step
        }
        return uri;
    }

    @Override
    public boolean isVisible() {
        return ViewUtils.isVisible(this);
    }

    @Override
    public void setVisible(boolean visible) {
        ViewUtils.setVisible(this, visible);
    }

    @Override
    public void setSViewListener(SViewListener listener) { // empty implementation
    }

    @Override
    public SDealValue getValue() {
        return deal;
    }

    @Override
    public void setValue(SDealValue deal) {
        // The deal must not be null, because its getters are called right away. Links are added
        // after the text is set, so they apply to the new text.
        this.deal = deal;

        txtText.setText(this.deal.getNotificationText());
        Linkify.addLinks(txtText, Linkify.ALL);

        String imageUri = this.deal.getNotificationImage();
        if (StringUtils.isNotBlank(imageUri)) {
            GlideApp
                    .with(getContext())
                    .load(imageUri)
                    .fitCenter()
                    .into(imgLogo);
            imgLogo.setVisibility(VISIBLE);
        } else {
            // A blank image URI hides the image view.
            imgLogo.setVisibility(GONE);
        }

        String notificationUrl = this.deal.getNotificationURL();
        if (StringUtils.isNotBlank(notificationUrl)) {
            // A label longer than 40 characters is cut to 37 characters plus "...", exactly 40.
            // For example, a 52-character label keeps its first 37 characters and then gets the
            // three dots.
            String s = Utils.getLocalString("offersLinkText") + " " + this.deal.getNotificationURL();
            if (s.length() > 40) {
                s = s.substring(0, 37) + "...";
            }
            btnUrl.setText(s);
            btnUrl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read from the current deal when the button is clicked, so a later
                    // setValue changes where the button leads.
                    Uri uri = tryToParseUrl(SNotificationItemView.this.deal.getNotificationURL());
                    boolean canBeOpened = uri != null;
                    if (canBeOpened) {
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setData(uri);
                        // If no app can handle the URI, an error toast is shown instead of the app
                        // crashing.
                        try {
                            SNotificationItemView.this.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(v.getContext(), Utils.getLocalString("Error", "Error"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(v.getContext(), Utils.getLocalString("Error", "Error"), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The button is shown only when a URL exists.
            btnUrl.setVisibility(VISIBLE);
        } else {
            btnUrl.setVisibility(GONE);
        }
    }

    @Override
    public boolean isViewEnabled() {
        return isEnabled();
    }

    @Override
    public void setViewEnabled(boolean visible) {
        setEnabled(visible);
    }

    @Override
    public String getControlId() {
        return "notification-item";
    }

    @Override
    public void setControlId(String id) { // empty implementation

    }
}
