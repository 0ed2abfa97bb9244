/*
 * Base for app modules that tie the application context to a config source, a layout builder and a
 * credentials provider, while subclasses supply the app id, UI presenters, exit and restart
 * behaviour, URL provider and trial checks. The credentials provider is created lazily through the
 * subclass hook and then reused.
 */
package com.solrafen.snappii.application;

import android.content.Context;

import com.solrafen.snappii.application.configloader.AssetsConfigProvider;
import com.solrafen.snappii.application.configloader.ConfigProvider;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.LayoutBuilder;

public abstract class AbstractAppModule<T extends AppInfo> {
    private final Context applicationContext;
    private final ConfigProvider configProvider;
    private final LayoutBuilder layoutBuilder = new LayoutBuilder();
    private UserCredentialsProvider credentialsProvider;

    public AbstractAppModule(Context applicationContext, NewSnappiiRequestor requestor, AppLoadRequest appLoadRequest) {
        this.applicationContext = applicationContext;
        // Config is always read from assets via the application context.
        this.configProvider = new AssetsConfigProvider(applicationContext);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public ConfigProvider getConfigProvider() {
        return configProvider;
    }

    public LayoutBuilder getLayoutBuilder() {
        return layoutBuilder;
    }

    public synchronized UserCredentialsProvider getCredentialsProvider() {
        // Synchronized so concurrent first calls create just one provider; later calls return the
        // same instance.
        if (credentialsProvider == null) {
            credentialsProvider = createCredentialsProvider();
        }
        return credentialsProvider;
    }

    public abstract long getAppId();

    public abstract ActionBarPresenter getActionBarPresenter();

    public abstract ExitAppBehaviour getExitBehaviour();

    public abstract ProcessorUrlProvider getProcessorUrlProvider();

    public abstract NotificationSupport getNotificationSupport();

    public abstract AppRestarter getAppRestarter();

    /**
     * Called at most once, from getCredentialsProvider, unless it returns null.
     */
    protected abstract UserCredentialsProvider createCredentialsProvider();

    public abstract boolean isTrialAndExpired();

    public abstract boolean shouldReloadAfterLoginChange(UserLoginInfo credentialsDTO);
}
