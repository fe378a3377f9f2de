// Stand-in for Google Analytics' HitBuilders.EventBuilder: a hit of type "event"; callers set
// its category (&ec), action (&ea) and label (&el).
package analytics;

public class HitBuilder extends BaseHitBuilder<HitBuilder> {

    public HitBuilder() {
        set("&t", "event");
    }
}
