// Stands in for a Firebase In-App Messaging internal (DisplayCallbacksFactory).
package display;

import messages.RateLimit;
import time.Clock;

/** The collaborators every display callback is built from. */
public class CallbacksFactory {
    public Clock clock;
    public DataCollectionState dataCollection;
    public ImpressionStore impressionStore;
    public MetricsLogger metricsLogger;
    public RateLimit rateLimit;
    public RateLimiterStore rateLimiterStore;
    public ScheduleProvider scheduleProvider;
}
