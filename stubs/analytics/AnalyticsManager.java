// Stand-in for Google Analytics' GoogleAnalytics instance: the tracker configs that want
// activity starts reported, and whether the lifecycle callbacks are already registered.
package analytics;

import com.google.android.gms.internal.gtm.zzbx;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AnalyticsManager {
    public final zzbx component;
    public final Set<TrackerConfig> activityListeners = new LinkedHashSet<>();
    public boolean callbacksRegistered;

    AnalyticsManager(zzbx component) {
        this.component = component;
    }
}
