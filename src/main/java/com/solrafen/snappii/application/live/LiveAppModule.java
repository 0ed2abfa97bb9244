/*
 * Supplies the live-mode collaborators for the app module: action bar presenter, exit behaviour,
 * notification support, restarter, credentials provider and processor URL provider. The processor
 * URL provider is built once in the constructor and shared, while each other getter builds a new
 * object per call. The app id is read lazily from an integer resource and cached, the version name
 * is fixed, the trial check always reports not expired, and every login change asks for a reload.
 */
package com.solrafen.snappii.application.live;

import android.content.Context;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.application.AbstractAppModule;
import com.solrafen.snappii.application.ActionBarPresenter;
import com.solrafen.snappii.application.AppInfo;
import com.solrafen.snappii.application.AppLoadRequest;
import com.solrafen.snappii.application.AppRestarter;
import com.solrafen.snappii.application.DefaultActionBarPresenter;
import com.solrafen.snappii.application.ExitAppBehaviour;
import com.solrafen.snappii.application.NotificationSupport;
import com.solrafen.snappii.application.ProcessorUrlProvider;
import com.solrafen.snappii.application.UserCredentialsProvider;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.network.NewSnappiiRequestor;

public class LiveAppModule<T extends AppInfo> extends AbstractAppModule<T> {
    /**
     * Stays null until the first getAppId call, then holds the value of the appDbId resource.
     */
    private Long appId;
    private final Object appIdLocker = new Object();

    private final ProcessorUrlProvider processorUrlProvider;

    public LiveAppModule(Context applicationContext, NewSnappiiRequestor requestor, AppLoadRequest appLoadRequest) {
        super(applicationContext, requestor, appLoadRequest);
        // Built once here, so every getProcessorUrlProvider call returns this same instance.
        processorUrlProvider = createProcessorUrlProvider();
    }

    @Override
    public long getAppId() {
        // The unlocked check lets later calls skip the lock; the second check inside the lock
        // stops two threads that both saw null from reading the resource twice.
        if (appId == null) {
            synchronized (appIdLocker) {
                if (appId == null) {
                    appId = (long) getApplicationContext().getResources().getInteger(R.integer.appDbId);
                }
            }
        }
        return appId;
    }

    public String getVersionName() {
        return "1.0.1";
    }

    /**
     * A new presenter is created on each call, so callers do not share state through it.
     */
    @Override
    public ActionBarPresenter getActionBarPresenter() {
        return new DefaultActionBarPresenter();
    }

    @Override
    public ExitAppBehaviour getExitBehaviour() {
        return new LiveExitBehaviour();
    }

    @Override
    public ProcessorUrlProvider getProcessorUrlProvider() {
        return processorUrlProvider;
    }

    @Override
    public NotificationSupport getNotificationSupport() {
        return new LiveNotificationSupport();
    }

    @Override
    public AppRestarter getAppRestarter() {
        return new LiveAppRestarter();
    }

    @Override
    protected UserCredentialsProvider createCredentialsProvider() {
        return new LiveAppCredentialsProvider();
    }

    private ProcessorUrlProvider createProcessorUrlProvider() {
        return new LiveProcessorUrlProvider();
    }

    @Override
    public boolean isTrialAndExpired() {
        return false;
    }

    @Override
    public boolean shouldReloadAfterLoginChange(UserLoginInfo credentialsDTO) {
        return true;
    }
}
