// Stand-in for AndroidX Core's BuildCompat version check: whether the device runs Android 13
// (API 33, Tiramisu) or later.
package osversion;

import android.os.Build;

public final class SdkCheck {

    private SdkCheck() {
    }

    public static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
