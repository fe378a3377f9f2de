// Stand-in for Google Analytics' hub object (GoogleAnalytics internals): holds the service root
// as its component, and the analytics manager that trackers report activity starts to.
package analytics;

import com.google.android.gms.internal.gtm.zzbx;

public final class AnalyticsHub {
    public final zzbx component;

    final AnalyticsManager manager;

    public AnalyticsHub(zzbx component) {
        this.component = component;
        this.manager = new AnalyticsManager(component);
    }
}
