// Stand-in for Google Analytics' HitBuilders.HitBuilder: collects a hit's parameters; set()
// returns the concrete builder so calls chain, build() gives a copy of the parameters.
package analytics;

import java.util.HashMap;
import java.util.Map;

public class BaseHitBuilder<T extends BaseHitBuilder<T>> {
    private final Map<String, String> fields = new HashMap<>();

    @SuppressWarnings("unchecked")
    public final T set(String name, String value) {
        if (name != null) {
            fields.put(name, value);
        }
        return (T) this;
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
