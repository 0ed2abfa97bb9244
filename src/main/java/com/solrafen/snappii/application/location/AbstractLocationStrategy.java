/*
 * Base for location strategies: the saved location and address are kept in app preferences, while
 * subclasses supply permission checks, continuous updates and one-shot fixes through Rx types.
 */
package com.solrafen.snappii.application.location;

import android.location.Address;
import android.location.Location;

import com.solrafen.snappii.preferences.AppPrefs;

import io.reactivex.Single;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;

public abstract class AbstractLocationStrategy {
    protected final AppPrefs appPrefs;

    public AbstractLocationStrategy(AppPrefs appPrefs) {
        this.appPrefs = appPrefs;
    }

    /**
     * Returns what preferences hold, not a fresh reading.
     */
    public Location getLocation() {
        return appPrefs.getLocation();
    }

    public void setLocation(Location location) {
        appPrefs.setLocation(location);
    }

    public void setAddress(Address address) {
        appPrefs.setAddress(address);
    }

    public abstract Single<Boolean> checkLocation(RxPermissionDispatcherActivity activity);

    public abstract void subscribeToUpdates();

    public abstract Single<Location> singleUpdate();

    public abstract void unsubscribeToUpdates();
}
