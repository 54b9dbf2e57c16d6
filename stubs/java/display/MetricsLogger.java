// Stands in for a Firebase In-App Messaging internal: the metrics logger (MetricsLoggerClient).
package display;

/** The metrics logger (MetricsLoggerClient) handed to the display callbacks. */
public class MetricsLogger {
}
