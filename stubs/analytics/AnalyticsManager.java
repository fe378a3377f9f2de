// Stand-in for Google Analytics' GoogleAnalytics instance: the tracker configs that want
// activity starts reported, and whether the lifecycle callbacks are already registered.
package analytics;

import com.google.android.gms.internal.gtm.zzbx;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AnalyticsManager {
    /** Work waiting for the manager to start; nothing is ever queued here. */
    public static final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    public final zzbx component;
    public final Set<TrackerConfig> activityListeners = new LinkedHashSet<>();
    public boolean callbacksRegistered;

    AnalyticsManager(zzbx component) {
        this.component = component;
    }
}
