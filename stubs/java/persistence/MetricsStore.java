// Stands in for Google datatransport's ClientHealthMetricsStore (a library internal).
package persistence;

/** Store of client health metrics. */
public interface MetricsStore {
}
