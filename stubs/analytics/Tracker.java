// Stand-in for Google Analytics' Tracker: send() writes each hit to android.util.Log while the
// tracker is enabled; no hit leaves the device.
package analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.gtm.zzbx;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private static final String TAG = "Analytics";

    public ExceptionReporter exceptionReporter;
    public boolean enabled;
    public final TrackerConfig config;

    private final zzbx component;

    public Tracker(zzbx component) {
        this.component = component;
        this.config = new TrackerConfig(this, component.zzc().manager);
    }

    /** Finishes setting the tracker up; there is no remote configuration to read. */
    public void zzW() {
        zzN("Tracker ready");
    }

    /** The application context. */
    public Context zzo() {
        return component.zza();
    }

    /** Logs a message about the tracker. */
    public void zzN(String message) {
        Log.i(TAG, message);
    }

    public void send(Map<String, String> hit) {
        if (enabled) {
            Log.i(TAG, "Hit: " + new TreeMap<>(hit));
        }
    }
}
