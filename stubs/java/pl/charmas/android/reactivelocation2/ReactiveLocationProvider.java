// Stand-in for pl.charmas.android.reactivelocation2.ReactiveLocationProvider, whose real library needs Google
// Play services on a device: this one serves the platform LocationManager (GPS and network providers).
package pl.charmas.android.reactivelocation2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class ReactiveLocationProvider {
    private static final List<String> PROVIDERS = Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);

    private final Context context;

    /**
     * The configuration is ignored, unlike in the library.
     */
    public ReactiveLocationProvider(Context context, ReactiveLocationProviderConfiguration configuration) {
        this.context = context.getApplicationContext();
    }

    @SuppressLint("MissingPermission")
    public Observable<Location> getUpdatedLocation(LocationRequest locationRequest) {
        return Observable.create(emitter -> {
            LocationManager locationManager = getLocationManager();
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    emitter.onNext(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            emitter.setCancellable(() -> locationManager.removeUpdates(listener));
            List<String> available = locationManager.getAllProviders();
            for (String provider : PROVIDERS) {
                if (available.contains(provider)) {
                    // Only the interval and smallest displacement are used; the library gives the
                    // whole request, priority included, to the fused provider.
                    locationManager.requestLocationUpdates(provider, locationRequest.getInterval(),
                        locationRequest.getSmallestDisplacement(), listener, Looper.getMainLooper());
                }
            }
        });
    }

    public Observable<LocationSettingsResult> checkLocationSettings(LocationSettingsRequest locationSettingsRequest) {
        // The request is ignored, and only whether GPS or network is enabled decides the result,
        // unlike the library, which has Play services check the request.
        return Observable.fromCallable(() -> {
            LocationManager locationManager = getLocationManager();
            boolean enabled = false;
            for (String provider : PROVIDERS) {
                enabled |= locationManager.isProviderEnabled(provider);
            }
            int statusCode = enabled ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
            return new LocationSettingsResult(new Status(statusCode));
        });
    }

    private LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
