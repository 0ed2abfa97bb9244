// Stand-in for the maker's permission dispatcher library (snappii.store2phone.com.permissiondispatcher), not served:
// reports the manifest and granted state of permissions and answers location settings from their status.
package snappii.store2phone.com.permissiondispatcher;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RxPermissionDispatcher {
    private final RxPermissionDispatcherActivity activity;

    public RxPermissionDispatcher(RxPermissionDispatcherActivity activity) {
        this.activity = activity;
    }

    public Observable<PermissionReport> requestReport(String... permissions) {
        return Observable.fromCallable(() -> {
            PackageInfo info = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> requested = info.requestedPermissions == null
                ? Collections.<String>emptyList() : Arrays.asList(info.requestedPermissions);
            boolean inManifest = true;
            boolean granted = true;
            for (String permission : permissions) {
                inManifest &= requested.contains(permission);
                granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            return new PermissionReport(inManifest, granted);
        });
    }

    public Observable<Boolean> requestLocationSettings(LocationSettingsResult settingsResult) {
        return Observable.just(settingsResult.getStatus().getStatusCode() == LocationSettingsStatusCodes.SUCCESS);
    }
}
