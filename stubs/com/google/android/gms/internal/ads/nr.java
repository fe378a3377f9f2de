// Stand-in for the Google Mobile Ads flag table: nr.b(Context) would load the flags; A8 (start up
// on a background thread) is off.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class nr {
    /** Flag "initialise on a background thread", read through j2.r_2.d.c.a; its value is false. */
    public static final Object A8 = Boolean.FALSE;

    private nr() {
    }

    /** Loads the flags for this context; there are none to load. */
    public static void b(Context context) {
    }
}
