// Stand-in for AndroidX Core's ActivityCompat permission helpers: requestPermissions and the
// rationale check, handed on to android.app.Activity.
package permissions;

import android.app.Activity;
import android.os.Build;

public final class PermissionCompat {

    private PermissionCompat() {
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions,
            int requestCode) {
        // Before Android 6 every permission is granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static final class RationaleHelper {

        private RationaleHelper() {
        }

        public static boolean shouldShowRationale(Activity activity, String permission) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(permission);
        }
    }
}
