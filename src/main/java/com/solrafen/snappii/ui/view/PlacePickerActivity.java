/*
 * Returns a chosen place to the caller as latitude, longitude, address text and a map image URL.
 * onCreate prefills the address field from the first address line of the current location, or
 * leaves it empty when there is none. pick keeps the current coordinates when that text is
 * unchanged and geocodes the text otherwise.
 */
package com.solrafen.snappii.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.utils.LocationUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * The place picker, without a map: it starts at the app's current location and its address; a
 * typed address is turned into a place by the platform Geocoder.
 */
public class PlacePickerActivity extends Activity {

    private Location current;
    private String currentAddress = "";
    private EditText addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = SnappiiApplication.getInstance().getLocation();
        Address address = LocationUtils.getAddressByLocation(current);
        if (address != null && address.getAddressLine(0) != null) {
            currentAddress = address.getAddressLine(0);
        }
        addressView = new EditText(this);
        addressView.setHint(R.string.address);
        addressView.setText(currentAddress);
        Button pick = new Button(this);
        pick.setText(R.string.pickPlace);
        pick.setOnClickListener(v -> pick());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(addressView);
        layout.addView(pick);
        setContentView(layout);
    }

    private void pick() {
        String address = addressView.getText().toString();
        double latitude = current.getLatitude();
        double longitude = current.getLongitude();
        // Only edited text is geocoded. For example, if the field still shows the prefilled
        // address, the result carries the current latitude and longitude with that address, and no
        // lookup is made.
        if (!address.equals(currentAddress)) {
            List<Address> found = null;
            try {
                // At most one match is requested; lookup errors are logged and treated like no
                // match.
                found = new Geocoder(this, Locale.getDefault()).getFromLocationName(address, 1);
            } catch (IOException | IllegalArgumentException e) {
                Timber.e(e, "Address lookup failed");
            }
            // With no match the screen stays open with a toast and sets no result.
            if (found == null || found.isEmpty()) {
                Toast.makeText(this, R.string.addressNotFound, Toast.LENGTH_SHORT).show();
                return;
            }
            latitude = found.get(0).getLatitude();
            longitude = found.get(0).getLongitude();
        }
        // The map image URL is built for the returned coordinates at 640 by 640, and mapType is
        // sent as -1.
        setResult(RESULT_OK, new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude)
                .putExtra("address", address)
                .putExtra("file", LocationUtils.getMapImageUrl(latitude, longitude, 640, 640))
                .putExtra("mapType", -1));
        finish();
    }
}
