/*
 * Collects untyped metric parts and casts them into a ClientMetrics when build is called.
 */
package builders;

import java.util.List;

import metrics.ClientMetrics;

/** Builds a ClientMetrics. */
public class MetricsBuilder {
    public final int kind;
    public Object timeWindow;
    public Object logSourceMetrics;
    public Object globalMetrics;
    public Object appNamespace;

    public MetricsBuilder(int kind) {
        this.kind = kind;
    }

    /**
     * A field of the wrong type fails with ClassCastException only at build time. The list cast is
     * unchecked, so its elements are not verified here.
     */
    @SuppressWarnings("unchecked")
    public ClientMetrics build() {
        return new ClientMetrics((ClientMetrics.TimeWindow) timeWindow,
                (List<ClientMetrics.LogSourceMetrics>) logSourceMetrics, globalMetrics, (String) appNamespace);
    }
}
