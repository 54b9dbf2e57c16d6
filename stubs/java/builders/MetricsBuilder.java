// Stands in for Google datatransport's ClientMetrics.Builder (a library internal).
package builders;

import java.util.List;

/** Builder of client metrics. */
public class MetricsBuilder {
    public Object window;
    public List logSources;
    public Object globalMetrics;
    public String appNamespace;
}
