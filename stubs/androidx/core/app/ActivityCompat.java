// Stand-in for AndroidX Core's ActivityCompat permission helpers: requestPermissions and the
// rationale check, handed on to android.app.Activity.
package androidx.core.app;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions,
            int requestCode) {
        // Before Android 6 every permission is granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /** POST_NOTIFICATIONS exists only from Android 13, so before that it needs no rationale. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity,
            String permission) {
        if (Build.VERSION.SDK_INT < 33
                && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.shouldShowRequestPermissionRationale(permission);
    }
}
