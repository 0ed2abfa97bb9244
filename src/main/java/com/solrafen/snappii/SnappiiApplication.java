/*
 * Application entry point that builds the app module, form manager and location strategy at
 * startup, then parses the config from the module's provider. A static reference to the running
 * instance backs the static getters, so those and the instance accessors work only after onCreate
 * has run. Config stays null if parsing fails.
 */
package com.solrafen.snappii;

import android.app.Application;
import android.graphics.Color;
import android.location.Location;

import com.solrafen.snappii.application.AbstractAppModule;
import com.solrafen.snappii.application.AppLoadRequest;
import com.solrafen.snappii.application.AppTheme;
import com.solrafen.snappii.application.configloader.ConfigProvider;
import com.solrafen.snappii.application.live.LiveAppModule;
import com.solrafen.snappii.application.location.AbstractLocationStrategy;
import com.solrafen.snappii.application.location.SavedCurrentLocationStrategy;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.config.parsers.ConfigParser;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.preferences.AppPrefs;
import com.solrafen.snappii.ui.view.FormManager;

import timber.log.Timber;

public class SnappiiApplication extends Application {
    private static SnappiiApplication instance;

    private AbstractAppModule<?> appModule;
    private FormManager formManager;
    private AbstractLocationStrategy locationStrategy;
    /**
     * Foreground color is fixed to black for the whole process.
     */
    private final AppTheme appTheme = new AppTheme(Color.BLACK);
    private Config config;

    public static SnappiiApplication getInstance() {
        return instance;
    }

    public static Config getConfig() {
        // Null both before onCreate and after a failed config load, so callers must check.
        return instance == null ? null : instance.config;
    }

    public static AppTheme getAppTheme() {
        // Requires onCreate to have set instance.
        return instance.appTheme;
    }

    public static FormManager getFormManager() {
        return instance.formManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the static getters work for the rest of this method.
        instance = this;
        // Planting only when no tree exists avoids duplicate log lines if one was planted earlier.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        appModule = new LiveAppModule<>(this, new NewSnappiiRequestor(this), new AppLoadRequest());
        formManager = new FormManager(this);
        locationStrategy = new SavedCurrentLocationStrategy(this, new AppPrefs(this));
        // Runs last because it needs the app module's config provider.
        loadConfig(appModule.getConfigProvider());
    }

    public void loadConfig(ConfigProvider provider) {
        try {
            config = ConfigParser.parse(provider.getConfig());
        } catch (Exception e) {
            Timber.e(e, "Config load failed");
            config = null;
        }
    }

    public AbstractAppModule<?> getAppModule() {
        return appModule;
    }

    public AbstractLocationStrategy getLocationStrategy() {
        return locationStrategy;
    }

    public Location getLocation() {
        return locationStrategy.getLocation();
    }

    public String getProcessorUrl() {
        return appModule.getProcessorUrlProvider().getProcessorUrl();
    }

    public UserLoginInfo getUserInfo() {
        return appModule.getCredentialsProvider().getUserInfo();
    }
}
