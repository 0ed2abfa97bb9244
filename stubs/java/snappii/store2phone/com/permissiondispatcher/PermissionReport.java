// Stand-in for the maker's permission dispatcher library (snappii.store2phone.com.permissiondispatcher), not served:
// the report on a set of permissions.
package snappii.store2phone.com.permissiondispatcher;

public class PermissionReport {
    private final boolean allPermissionsContainsInManifest;
    private final boolean allPermissionsGranted;

    PermissionReport(boolean allPermissionsContainsInManifest, boolean allPermissionsGranted) {
        this.allPermissionsContainsInManifest = allPermissionsContainsInManifest;
        this.allPermissionsGranted = allPermissionsGranted;
    }

    public boolean isAllPermissionsContainsInManifest() {
        return allPermissionsContainsInManifest;
    }

    public boolean isAllPermissionsGranted() {
        return allPermissionsGranted;
    }
}
