/*
 * Android Service that runs location tracking through a TrackingManager on its own background
 * looper. Start requests with the START, STOP or CHECK action become messages to ServiceHandler,
 * so commands run one at a time, in arrival order, off the main thread. Bound clients reach the
 * service through TrackingBinder as a TrackingClient to check tracking state and register
 * callbacks for each data source. The manager's onStart and onStop callbacks move the service into
 * and out of the foreground with an ongoing notification. onDestroy drops pending messages, quits
 * the looper and releases the manager.
 */
package com.solrafen.snappii.service.geotracking;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.utils.Utils;

import timber.log.Timber;

public class TrackingService extends Service implements TrackingClient, TrackingManager.Listener {

    private static final String TAG = TrackingService.class.getName();

    /**
     * These are message "what" codes. Zero is kept to mean "no command" in onStartCommand.
     */
    private static final int COMMAND_START_TRACKING = 100;
    private static final int COMMAND_STOP_TRACKING = 200;
    private static final int COMMAND_CHECK = 300;

    private final IBinder trackingBinder = new TrackingBinder();

    /**
     * Set in onCreate and read in later lifecycle calls. Being volatile makes the assignment
     * visible to any thread that reads it.
     */
    private volatile ServiceHandler serviceHandler;

    private volatile Looper looper;

    private TrackingManager trackingManager;
    private Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread handlerThread = new HandlerThread(TAG + "_TrackingServiceHandlerThread");
        handlerThread.start();

        looper = handlerThread.getLooper();

        serviceHandler = new ServiceHandler(looper);

        // The manager is built on the same looper as the command handler.
        trackingManager = new TrackingManager(getApplicationContext(), looper);
        trackingManager.addListener(this);

        Timber.d("Service created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent carries no action, so nothing is queued.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        Timber.d("onStartCommand");

        Object data = null;
        int command = 0;

        String action = intent.getAction();

        // STOP needs a DATA_SOURCE_ID extra and START needs a TrackingSession in the Intent. If
        // either is missing, command stays 0 and only an error is logged. CHECK needs no data.
        if ("com.solrafen.snappii.ACTION.STOP".equals(action)) {
            if (intent.hasExtra("DATA_SOURCE_ID")) {
                command = COMMAND_STOP_TRACKING;
                data = intent.getStringExtra("DATA_SOURCE_ID");
            } else {
                Timber.e("Can't has dataSourceId");
            }
        } else if ("com.solrafen.snappii.ACTION.START".equals(action)) {
            if (TrackingSession.hasResult(intent)) {
                command = COMMAND_START_TRACKING;
                data = TrackingSession.extractResult(intent);
            } else {
                Timber.e("Can't has TrackingSession");
            }
        } else if ("com.solrafen.snappii.ACTION.CHECK".equals(action)) {
            command = COMMAND_CHECK;
        }

        // Unknown or incomplete requests send no message at all.
        if (command != 0) {
            Message message = serviceHandler.obtainMessage();
            message.what = command;
            message.arg1 = startId;
            message.obj = data;

            serviceHandler.sendMessage(message);
        }

        // Not sticky: if the process is killed, the system does not recreate the service until a
        // new start request arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * Runs on the handler thread. At least one of fine or coarse location permission must be
     * granted, otherwise the session is dropped with only a log line.
     */
    private void startCommand(TrackingSession trackingSession) {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Timber.i("Permission denied.");
            return;
        }

        trackingManager.start(trackingSession);
    }

    private void stopCommand(String dataSourceId) {
        trackingManager.stop(dataSourceId);
    }

    private void checkCommand(){
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return trackingBinder;
    }

    @Override
    public void onRebind(final Intent intent) {
        Timber.i("onRebind");
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        // Returning true makes the system call onRebind when clients bind again after all have
        // unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");

        // Queued commands are removed before the looper quits, so no pending start or stop runs
        // against a manager that is being destroyed.
        serviceHandler.removeCallbacksAndMessages(null);
        looper.quit();

        trackingManager.removeListener();
        trackingManager.destroy();

        // Leaves the foreground and removes the notification in case tracking was still active.
        stopForeground(true);

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Timber.d("onLowMemory");

        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Timber.d("onTrimMemory");

        super.onTrimMemory(level);
    }

    @Override
    public boolean isTracked(String dataSourceId) {
        return trackingManager.isTracked(dataSourceId);
    }

    @Override
    public void addCallback(ServiceCallback callback, String dataSourceId) {
        trackingManager.addCallback(dataSourceId, callback);
    }

    @Override
    public void removeCallback(ServiceCallback callback, String dataSourceId) {
        trackingManager.removeCallback(dataSourceId, callback);
    }

    @Override
    public void onStart() {
        showNotification();
    }

    @Override
    public void onStop() {
        // The notification is cleared so the next onStart builds and posts a fresh one.
        stopForeground(true);
        notification = null;
    }

    private void showNotification() {
        // A repeated onStart while a notification exists does nothing.
        if (notification == null) {
            String appName = Utils.getApplicationName(this, getApplicationContext().getPackageName());
            String geotrackingIsTurnedOn = Utils.getLocalString("geotrackingIsTurnedOn", "Geotracking is turned on");

            notification = new Notification.Builder(this)
                    .setContentTitle(appName)
                    .setContentText(geotrackingIsTurnedOn)
                    .setSmallIcon(R.drawable.notification_icon)
                    .build();
            // Marks the notification as ongoing, so the user cannot swipe it away.
            notification.flags = Notification.FLAG_ONGOING_EVENT;

            startForeground(248, notification);
        }
    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The casts match what onStartCommand put in obj: a TrackingSession for start and a
            // String for stop.
            if (msg.what == COMMAND_START_TRACKING) {
                startCommand((TrackingSession) msg.obj);
            } else if (msg.what == COMMAND_STOP_TRACKING) {
                stopCommand((String) msg.obj);
            } else if (msg.what == COMMAND_CHECK) {
                checkCommand();
            } else {
                Timber.e("Unknown command: " + msg.what);
            }
        }
    }

    public class TrackingBinder extends Binder {

        /**
         * Hands bound clients the service object itself. This works only for clients in the same
         * process.
         */
        public TrackingClient getService() {
            return TrackingService.this;
        }
    }
}
