/*
 * Tests the geotracking service behind a form of tracking and stop buttons for data sources 7, 8
 * and 9. Setup enables GPS in Robolectric's location manager, creates the service and binds to it
 * to get its TrackingClient, then loads the config and lays out the form. A tap clicks a button
 * and passes the service intent it starts to onStartCommand, while feed simulates a GPS fix. Both
 * then sync with the service's handler thread so that assertions see the effects. The tests check
 * stored fixes, callbacks, the notification's lifetime, denied permissions, bad intents and
 * sessions that stop one at a time.
 */
package com.solrafen.snappii.service.geotracking;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.TestConfigs;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {
    /**
     * The prefix of the service's actions; the tests append START, STOP and OTHER.
     */
    private static final String ACTION = "com.solrafen.snappii.ACTION.";
    // The form's buttons in order: a minus stops tracking the data source.
    private static final List<String> BUTTONS = Arrays.asList("7", "-7", "8", "-8", "9");
    private SnappiiApplication app;
    private ShadowLocationManager locations;
    private ServiceController<TrackingService> controller;
    private TrackingClient client;
    private ViewGroup buttons;

    @Before
    public void setUp() {
        app = SnappiiApplication.getInstance();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildService(TrackingService.class).create();
        // The binder hands out the client used to add callbacks and to ask whether a data source
        // is tracked.
        client = ((TrackingService.TrackingBinder) controller.get().onBind(new Intent())).getService();
        TestConfigs.load("{'appId': 1001, 'controls': ["
                + "{'controlType': 'TrackingButton', 'controlId': '7', 'dataSourceId': 7},"
                + "{'controlType': 'StopTrackingButton', 'controlId': '-7', 'dataSourceId': 7, 'title': 'Stop'},"
                + "{'controlType': 'TrackingButton', 'controlId': '8', 'dataSourceId': 8},"
                + "{'controlType': 'StopTrackingButton', 'controlId': '-8', 'dataSourceId': 8},"
                + "{'controlType': 'TrackingButton', 'controlId': '9', 'dataSourceId': 9}]}");
        SFormValue form = new SFormValue("f");
        for (String id : BUTTONS) {
            form.addControlValue(new SValue(id, null));
        }
        // The layout's children follow the order of BUTTONS, which tap relies on to find a button
        // by id.
        buttons = TestConfigs.layout(TestConfigs.open(form));
    }

    @Test
    public void startRecordsFixesForTheSessionAndStopEndsIt() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        List<Location> removed = new ArrayList<>();
        List<Location> kept = new ArrayList<>();
        // Kept in a variable so that the same instance can be passed to removeCallback later.
        ServiceCallback callback = removed::add;
        client.addCallback(callback, "7");
        client.addCallback(kept::add, "7");
        tap("7");
        assertEquals("Stop", ((TextView) buttons.getChildAt(1)).getText().toString());
        // Starting a session posts this notification with the app name and an on message.
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Goodwill", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Geotracking is turned on", notification.extras.getString(Notification.EXTRA_TEXT));

        feed(1);
        assertEquals(1, kept.get(0).getLatitude(), 0);
        // Each fix becomes a row of the tracked data source; the latitude is stored as the text
        // "1.0".
        assertEquals("1.0", DataSourceManager.getInstance().select(new SelectDataQuery(7)).get(0).getValues().get("latitude").getTextValue());
        client.removeCallback(callback, "7");
        feed(2);
        assertEquals(2, kept.size());
        // The removed callback saw only the first fix, the kept one saw both, and both fixes were
        // stored.
        assertEquals(1, removed.size());
        assertEquals(2, DataSourceManager.getInstance().getDatasourceTotalCount(7));

        tap("-7");
        assertFalse(client.isTracked("7"));
        // Stopping the only session also removes the notification.
        assertEquals(0, notifications().size());
    }

    @Test
    public void badIntentsAndDeniedStartTrackNothingAndSessionsStopApart() throws Exception {
        // With location permission denied, tapping 9 starts no session and posts no notification.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        tap("9");
        assertFalse(client.isTracked("9"));
        assertEquals(0, notifications().size());
        // Fine location alone is enough for the later taps on 7 and 8.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Were these queued, their null data would end the handler thread and fail the next send.
        send(new Intent(ACTION + "START"));
        send(new Intent(ACTION + "STOP"));
        tap("7");
        tap("8");
        assertTrue(client.isTracked("7") && client.isTracked("8"));
        // One fix is stored once in each tracked source and never in 9.
        feed(1);
        DataSourceManager data = DataSourceManager.getInstance();
        assertEquals(1, data.getDatasourceTotalCount(7));
        assertEquals(1, data.getDatasourceTotalCount(8));
        assertEquals(0, data.getDatasourceTotalCount(9));

        // An OTHER action naming data source 8 leaves that session running, as the asserts below
        // show.
        send(new Intent(ACTION + "OTHER").putExtra("DATA_SOURCE_ID", "8"));
        tap("-7");
        assertFalse(client.isTracked("7"));
        assertTrue(client.isTracked("8"));
        // The notification stays while any session runs and goes with the last one.
        assertEquals(1, notifications().size());
        tap("-8");
        assertFalse(client.isTracked("8"));
        assertEquals(0, notifications().size());
    }

    private void tap(String id) throws InterruptedException {
        buttons.getChildAt(BUTTONS.indexOf(id)).performClick();
        // Robolectric only records the service start from the click; the recorded intent is then
        // delivered by hand.
        send(shadowOf(app).getNextStartedService());
    }

    private void feed(double latitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setTime(System.currentTimeMillis());
        locations.simulateLocation(location);
        sync();
    }

    private void send(Intent intent) throws InterruptedException {
        // Delivered with flags 0 and start id 1.
        controller.withIntent(intent).startCommand(0, 1);
        sync();
    }

    // Commands and fixes run in order on the service's handler thread: wait until it has reached this point.
    private void sync() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Posts to the service's own looper, read from its private field, so the countdown runs
        // only after every message queued before it. The wait is capped at five seconds.
        new Handler(ReflectionHelpers.<Looper>getField(controller.get(), "looper")).post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
