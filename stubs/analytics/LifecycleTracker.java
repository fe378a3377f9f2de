// Stand-in for Google Analytics' activity lifecycle callbacks: on each activity start, every
// enabled tracker config of the manager sends a screen-view hit (which the Tracker only logs).
package analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final AnalyticsManager manager;

    public LifecycleTracker(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (TrackerConfig config : manager.activityListeners) {
            if (config.enabled) {
                Map<String, String> hit = new HashMap<>();
                hit.put("&t", "screenview");
                hit.put("&cd", activity.getClass().getName());
                config.tracker.send(hit);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
