// Stand-in for Google Analytics' internal service root: one per application, keeping the
// application context (zza()) and the analytics hub (zzc()). Nothing leaves the device.
package com.google.android.gms.internal.gtm;

import android.content.Context;

import analytics.AnalyticsHub;

public final class zzbx {
    private static zzbx instance;

    private final Context context;
    private final AnalyticsHub hub;

    private zzbx(Context context) {
        this.context = context;
        this.hub = new AnalyticsHub(this);
    }

    /** The instance for the context's application, made on first use. */
    public static synchronized zzbx zzg(Context context) {
        Context application = context.getApplicationContext();
        if (application == null) {
            application = context;
        }
        // A new application (as in each Robolectric test) gets a fresh instance.
        if (instance == null || instance.context != application) {
            instance = new zzbx(application);
        }
        return instance;
    }

    public Context zza() {
        return context;
    }

    public AnalyticsHub zzc() {
        return hub;
    }
}
