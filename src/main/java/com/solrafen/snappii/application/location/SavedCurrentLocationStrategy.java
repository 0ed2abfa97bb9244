/*
 * Builds one location-update pipeline when constructed, checks location permissions and system
 * location settings on request, and feeds live updates back into this same object as its listener.
 * Each update is reverse-geocoded, saved as the current location and address through the base
 * class, and posted on the default EventBus. subscribeToUpdates starts at most one active
 * subscription, and unsubscribeToUpdates disposes it. singleUpdate serves the saved location
 * unless its latitude is 0, in which case it asks for one fresh fix.
 */
package com.solrafen.snappii.application.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.widget.Toast;

import com.goodwill.goodwill_app.R;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.solrafen.snappii.application.BusMessages;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.utils.LocationUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;
import pl.charmas.android.reactivelocation2.ReactiveLocationProviderConfiguration;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcher;
import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;

import timber.log.Timber;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Location strategy that keeps the last known location and address and
 * publishes location updates on the event bus.
 */
public class SavedCurrentLocationStrategy extends AbstractLocationStrategy implements OnLocationUpdatedListener {
    private Observable<Location> locationUpdatesObservable;
    private ReactiveLocationProvider locationProvider;
    private LocationSettingsRequest locationSettingsRequest;
    private Disposable disposable;

    private final LocationProviderSettings settings;
    private final Context context;

    public SavedCurrentLocationStrategy(Context context, AppPrefs appPrefs) {
        this(context, LocationProviderSettings.DEFAULT, appPrefs);
    }

    public SavedCurrentLocationStrategy(Context context, LocationProviderSettings settings, AppPrefs appPrefs) {
        super(appPrefs);
        // The application context is kept rather than the one passed in, because this object holds
        // it for its whole lifetime.
        this.context = context.getApplicationContext();
        this.settings = settings;
        // Must run after settings is assigned, since init reads every request parameter from it.
        init();
    }

    @SuppressLint("MissingPermission")
    private void init() {
        locationProvider = new ReactiveLocationProvider(
            context,
            ReactiveLocationProviderConfiguration.builder()
                .setRetryOnConnectionSuspended(true)
                .build()
        );

        LocationRequest locationRequest = LocationRequest
            .create()
            .setPriority(settings.getRequestAccuracy())
            .setInterval(settings.getRequestUpdateInterval())
            .setFastestInterval(settings.getRequestFastestUpdateInterval());

        locationSettingsRequest = new LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build();
        // The observable is cold, so nothing runs until subscribeToUpdates subscribes. If no
        // update arrives within the max interval, the timeout raises an error; retry then
        // resubscribes up to the retry count before the error reaches the subscriber.
        // BetterLocation drops the updates it rejects. Work is subscribed on the io scheduler and
        // results arrive on the main thread.
        locationUpdatesObservable = locationProvider.getUpdatedLocation(locationRequest)
            .timeout(settings.getRequestMaxUpdateInterval(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .retry(settings.getRequestRetryCount())
            .filter(new BetterLocation(appPrefs))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Boolean> checkLocation(RxPermissionDispatcherActivity activity) {
        return new RxPermissionDispatcher(activity)
            .requestReport(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
            .flatMapSingle(report -> {
                // A permission missing from the manifest shows a toast and yields false. A
                // permission the user did not grant yields false with no toast. Only when both
                // checks pass does the flow go on to the settings check.
                if (!report.isAllPermissionsContainsInManifest()) {
                    Toast.makeText(activity, R.string.permissionsErrorMessage, Toast.LENGTH_LONG).show();
                    return Single.just(FALSE);
                }
                if (!report.isAllPermissionsGranted()) {
                    return Single.just(FALSE);
                } else {
                    return checkLocationSettings(activity);
                }
            }).singleOrError();
    }

    public Single<Boolean> checkLocationSettings(RxPermissionDispatcherActivity activity) {
        // take(1) keeps only the first settings result, so Single.fromObservable gets exactly one
        // value.
        return Single.fromObservable(
            locationProvider.checkLocationSettings(locationSettingsRequest)
                .take(1)
        ).flatMap(settingsResult -> {
            int statusCode = settingsResult.getStatus().getStatusCode();
            switch (statusCode) {
                case LocationSettingsStatusCodes.SUCCESS: {
                    return Single.just(TRUE);
                }
                // The settings result is passed to the dispatcher so the user can be asked to
                // change settings, and the user's answer becomes the result. Any status other than
                // these two yields false.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                    return new RxPermissionDispatcher(activity).requestLocationSettings(settingsResult).singleOrError();
                }
                default: {
                    return Single.just(FALSE);
                }
            }
        });
    }

    @Override
    public void subscribeToUpdates() {
        // Skipping while active stops a second subscription from overwriting disposable and
        // leaving the first one running.
        if (isConnected()) {
            return;
        }
        // This object is the only listener, so every update and error comes back through
        // onLocationUpdated and onError.
        disposable = locationUpdatesObservable.subscribeWith(new LocationSubscriber(Collections.<OnLocationUpdatedListener>singletonList(this)));
    }

    @SuppressLint("MissingPermission")
    @Override
    public Single<Location> singleUpdate() {
        Location location = getLocation();
        // A saved latitude of exactly 0 is treated as having no location. In that case one update
        // is requested with a default LocationRequest and stored. first(location) falls back to
        // the saved location if the stream completes without emitting.
        if (location.getLatitude() == 0) {
            LocationRequest locationRequest = LocationRequest.create();
            return locationProvider.getUpdatedLocation(locationRequest)
                .subscribeOn(Schedulers.io())
                .flatMap(loc -> {
                    setLocation(loc);
                    return Single.just(loc).toObservable();
                }).first(location);
        } else {
            return Single.just(location);
        }
    }

    @Override
    public void unsubscribeToUpdates() {
        // Does nothing when no subscription is active.
        if (isConnected()) {
            disposable.dispose();
        }
    }

    private boolean isConnected() {
        return disposable != null && !disposable.isDisposed();
    }

    @Override
    public void onLocationUpdated(Location location) {
        // The address is resolved before anything is stored, and location and address are both set
        // before the bus message is posted.
        Address address = LocationUtils.getAddressByLocation(location);
        setLocation(location);
        setAddress(address);
        EventBus.getDefault().post(new BusMessages.UpdateLocation(location, address));
    }

    @Override
    public void onError(Throwable e) {
        Timber.d(e, "Error occurred");
    }

}
