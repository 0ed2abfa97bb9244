/*
 * Shows a location form field as an image and keeps its value as latitude, longitude, address and
 * image path. A click goes to the button listener. A result from the picking activity becomes a
 * value in onActivityResult, and setValue stores a copy with this control id, updates the image
 * and notifies the view listener. Once the view has a real size, a location without an image gets
 * a map image URL sized to the view.
 */
package com.solrafen.snappii.ui.view;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.ui.view.styled.ImageIconInputView;
import com.solrafen.snappii.utils.LocationUtils;
import com.solrafen.snappii.values.SLocationValue;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class SLocationInputView extends ImageIconInputView<SLocationValue>
        implements SCanBeChanged, SCanBeCleared, SView<SLocationValue>, WaitActivityResult {

    private SLocationValue location = SLocationValue.createEmpty();
    private boolean hasDefault;
    /**
     * Map type from the last picker result. It is -1 until a result arrives, or when the result
     * carries none.
     */
    private int mapType = -1;

    public SLocationInputView(Context context) {
        super(context);
        initIconResourceId(com.goodwill.goodwill_app.R.drawable.ic_location_black_48dp);
    }

    @Override
    public SLocationValue getValue() {
        return location != null ? location.clone(getControlId()) : null;
    }

    @Override
    public void setValue(SLocationValue value) {
        if (value == null) {
            value = SLocationValue.createEmpty();
            value.setControlId(getControlId());
        } else {
            value = value.clone(getControlId());
        }

        this.location = value;

        // An empty value flagged as default is filled with the application's current location. A
        // null isDefault counts as not default.
        if (location.isEmpty() && location.isDefault() != null && location.isDefault()) {
            Location currentLocation = SnappiiApplication.getInstance().getLocation();
            location.setLatitude(currentLocation.getLatitude());
            location.setLongitude(currentLocation.getLongitude());
            location.setEmpty(false);
        }

        String path = this.location.getPath();

        // A non-empty location with no path stays without an image until onSizeChanged builds a
        // map URL for it.
        if (StringUtils.isNotBlank(path)) {
            showImage(path);
        } else {
            hideImage();
        }

        notifyViewListener(this.location);
    }

    public static SLocationInputView createView(Context context, LocationInput control) {
        SLocationInputView view = new SLocationInputView(context);
        view.setControlId(control.getControlId());
        view.setRequired(control.isRequired());
        view.setHasDefault(control.isDefaultValue());
        view.setScaleType(control.getImageScaleType());
        return view;
    }

    @Override
    protected void onClickInternal(View v) {
        if (sButtonClickListener != null) {
            sButtonClickListener.onSButtonClick(this);
        }
    }

    public boolean isEmpty() {
        SLocationValue value = getValue();
        return value == null || value.isEmpty();
    }

    @Override
    public void clear() {
        setValue(SLocationValue.createEmpty());
    }


    /**
     * Handles only results for this control id with RESULT_OK. Missing coordinates read as 0.0,
     * and the method returns false whether or not it used the result.
     */
    @Override
    public boolean onActivityResult(SBundle data) {
        if (getControlId().equals(data.getControlId())) {
            Timber.d(data.toString());
            if (data.getResultCode() == Activity.RESULT_OK) {
                Bundle bundle = data.getData().getExtras();
                SLocationValue value;

                double longitude = bundle.getDouble("longitude");
                double latitude = bundle.getDouble("latitude");
                String address = bundle.getString("address");
                String path = bundle.getString("file");
                mapType = bundle.getInt("mapType", -1);
                value = new SLocationValue(latitude, longitude, address);

                value.setPath(path);
                // Cleared so that setValue keeps the picked coordinates and does not replace them
                // with the current location.
                value.setDefault(false);
                setValue(value);
                notifyUserInputListener();
            }
        }
        return false;
    }

    public void setHasDefault(boolean hasDefault) {
        this.hasDefault = hasDefault;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);
            if (location != null) {
                location.setEnabled(enabled);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs only for a non-zero size that differs from the old one, so redraws at the same size
        // do not build a new URL.
        if (w != 0 && h != 0 && (w != oldw || h != oldh)) {
            // A map URL is generated only for a location that has no image yet; an empty value
            // stays empty.
            if (StringUtils.isBlank(location.getPath()) && !location.isEmpty()) {
                String url = LocationUtils.getMapImageUrl(location.getLatitude(), location.getLongitude(), getWidth(), getHeight());
                location.setPath(url);
                // setValue stores a clone of the updated location and shows the new map image.
                setValue(location);
            }
        }
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * The user input listener is notified before the value is emptied.
     */
    public void onClearInput() {
        notifyUserInputListener();
        clear();
    }
}
