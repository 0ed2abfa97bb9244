// Stand-in for the maker's permission dispatcher library (snappii.store2phone.com.permissiondispatcher), not served:
// the Activity base that screens asking for permissions extend.
package snappii.store2phone.com.permissiondispatcher;

import android.app.Activity;

public class RxPermissionDispatcherActivity extends Activity {
}
