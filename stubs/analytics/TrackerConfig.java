// Stand-in for Google Analytics' per-tracker activity-tracking settings: whether activity starts
// are reported, for which tracker, and the manager that reports them.
package analytics;

public final class TrackerConfig {
    public boolean enabled;
    public final Tracker tracker;

    private final AnalyticsManager manager;

    TrackerConfig(Tracker tracker, AnalyticsManager manager) {
        this.tracker = tracker;
        this.manager = manager;
    }

    public AnalyticsManager zzp() {
        return manager;
    }
}
