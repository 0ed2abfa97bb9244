/*
 * Static helpers bound to the running application. They classify the device as a phone or a tablet
 * by screen size, look up app labels and string resources by name, and read the device id. They
 * also throttle repeated clicks, put the device id into text and generate random ids.
 */
package com.solrafen.snappii.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;

import com.solrafen.snappii.SnappiiApplication;

import java.util.UUID;

public class Utils {
    private static final int DEVICE_TYPE_PHONE = 0;
    private static final int DEVICE_TYPE_TABLET = 1;

    private static final long SECOND_CLICK_DELAY_MS = 1000;

    public static int getDeviceType() {
        int screenSize = SnappiiApplication.getInstance().getResources().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The large and xlarge screen sizes count as a tablet; small, normal and undefined sizes
        // count as a phone.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
    }

    public static String getApplicationName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the package name itself when no such package is installed.
            return packageName;
        }
    }

    public static String getLocalString(String key) {
        // The key serves as its own fallback, so a missing resource returns the key text.
        return getLocalString(key, key);
    }

    public static String getLocalString(String key, String defaultValue) {
        Context context = SnappiiApplication.getInstance();
        // getIdentifier returns 0 when no string resource has that name.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? defaultValue : context.getString(id);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(SnappiiApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean canPreformSecondClick(long lastClickTimeMillis) {
        // True once at least a second has passed: a last click 999 ms ago gives false, and 1000 ms
        // ago gives true.
        return System.currentTimeMillis() - lastClickTimeMillis >= SECOND_CLICK_DELAY_MS;
    }

    public static String replaceDeviceTags(String text) {
        // String.valueOf turns a null id into the text "null" instead of throwing.
        return text.replace("<device.id>", String.valueOf(getDeviceId()));
    }

    public static String guid() {
        return UUID.randomUUID().toString();
    }
}
