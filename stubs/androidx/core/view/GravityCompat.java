// Stand-in for AndroidX Core's GravityCompat: only the START constant, which is the framework's.
package androidx.core.view;

import android.view.Gravity;

public final class GravityCompat {
    public static final int START = Gravity.START;

    private GravityCompat() {
    }
}
