// Stands in for Google datatransport's ClientMetrics (a library internal).
package health;

/** Client health metrics. */
public class ClientMetrics {
    public static int DEFAULT_COUNT;
}
