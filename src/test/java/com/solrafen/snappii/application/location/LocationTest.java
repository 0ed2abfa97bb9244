/*
 * Robolectric tests of location handling. They cover saving and posting fixes with an address,
 * checking permissions and provider settings, and the rule that decides whether a new fix replaces
 * the saved one. The Geo shadow replaces Geocoder, so any lookup yields one address reading "At "
 * plus the latitude. Fixes are built relative to T0 and fed through the shadow LocationManager,
 * with the main looper idled so callbacks run before the asserts.
 */
package com.solrafen.snappii.application.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.solrafen.snappii.TestConfigs.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.*;
import android.os.Looper;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.application.BusMessages;
import com.solrafen.snappii.preferences.AppPrefs;

import io.reactivex.observers.TestObserver;

import java.util.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.Geo.class)
public class LocationTest {
    /**
     * Base time for every fix; fix ages are added to it in milliseconds, and a negative age means
     * older.
     */
    private static final long T0 = System.currentTimeMillis();
    private static final String GPS = LocationManager.GPS_PROVIDER, NET = LocationManager.NETWORK_PROVIDER;

    /**
     * With this shadow, latitude 2 gives the address line "At 2.0".
     */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "At " + latitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * Filled by onUpdate while this test is registered on the default EventBus.
     */
    private final List<BusMessages.UpdateLocation> posted = new ArrayList<>();
    private SnappiiApplication app;
    private ShadowLocationManager locations;

    @Subscribe
    public void onUpdate(BusMessages.UpdateLocation message) {
        posted.add(message);
    }

    @Before
    public void setUp() {
        app = SnappiiApplication.getInstance();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(GPS, true);
        locations.setProviderEnabled(NET, true);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    @Test
    public void fixesAreSavedWithAddressAndPosted() {
        SavedCurrentLocationStrategy strategy = (SavedCurrentLocationStrategy) app.getLocationStrategy();
        TestObserver<Location> single = strategy.singleUpdate().test();
        waitFor(() -> !locations.getLocationUpdateListeners().isEmpty());
        feed(fix(GPS, 0, 20, 1));
        assertEquals(1, single.values().get(0).getLatitude(), 0);
        assertEquals(1, app.getLocation().getLatitude(), 0);
        waitFor(() -> locations.getLocationUpdateListeners().isEmpty());

        EventBus.getDefault().register(this);
        strategy.subscribeToUpdates();
        strategy.subscribeToUpdates();
        waitFor(() -> !locations.getLocationUpdateListeners().isEmpty());
        feed(fix(GPS, 1000, 20, 2));
        feed(fix(GPS, -180000, 5, 3));
        assertEquals(1, posted.size());
        assertEquals(2, posted.get(0).location.getLatitude(), 0);
        assertEquals("At 2.0", posted.get(0).address.getAddressLine(0));
        assertEquals("At 2.0", app.getSharedPreferences("app_prefs", 0).getString("location_address", null));

        strategy.unsubscribeToUpdates();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        EventBus.getDefault().unregister(this);
        assertEquals(2, strategy.singleUpdate().blockingGet().getLatitude(), 0);
    }

    @Test
    public void checkLocationFollowsManifestPermissionsAndSettings() throws Exception {
        RxPermissionDispatcherActivity activity = Robolectric.buildActivity(RxPermissionDispatcherActivity.class).setup().get();
        AbstractLocationStrategy strategy = app.getLocationStrategy();
        assertTrue(strategy.checkLocation(activity).blockingGet());
        locations.setProviderEnabled(GPS, false);
        locations.setProviderEnabled(NET, false);
        assertFalse(strategy.checkLocation(activity).blockingGet());
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(GPS, true);
        assertFalse(strategy.checkLocation(activity).blockingGet());
        assertNull(ShadowToast.getLatestToast());

        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        info.requestedPermissions = new String[]{ACCESS_FINE_LOCATION};
        shadowOf(pm).installPackage(info);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        assertFalse(strategy.checkLocation(activity).blockingGet());
        assertEquals(app.getString(R.string.permissionsErrorMessage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void betterLocationKeepsTheClassicRule() {
        AppPrefs prefs = new AppPrefs(app);
        BetterLocation better = new BetterLocation(prefs);
        assertTrue(better.test(fix(GPS, -600000, 900, 1)));
        prefs.setLocation(fix(GPS, 0, 50, 1));
        assertTrue(better.test(fix(NET, 180000, 900, 1)));
        assertFalse(better.test(fix(GPS, -180000, 5, 1)));
        assertTrue(better.test(fix(NET, -60000, 40, 1)));
        assertTrue(better.test(fix(NET, 60000, 50, 1)));
        assertFalse(better.test(fix(GPS, -60000, 50, 1)));
        assertTrue(better.test(fix(GPS, 60000, 250, 1)));
        assertFalse(better.test(fix(NET, 60000, 250, 1)));
        assertFalse(better.test(fix(GPS, 60000, 251, 1)));
    }

    /**
     * Only provider, latitude, accuracy and time are set; age is an offset from T0.
     */
    private static Location fix(String provider, long age, float accuracy, double latitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setAccuracy(accuracy);
        location.setTime(T0 + age);
        return location;
    }

    private void feed(Location location) {
        // Idling runs the listener callbacks posted to the main looper, so the caller's asserts
        // see their effects.
        locations.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
