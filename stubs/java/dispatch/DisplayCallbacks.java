// Stands in for a Firebase In-App Messaging internal (DisplayCallbacksImpl).
package dispatch;

import display.DataCollectionState;
import display.ImpressionStore;
import display.MetricsLogger;
import display.RateLimiterStore;
import display.ScheduleProvider;
import messages.InAppMessage;
import messages.RateLimit;
import time.Clock;

/** Callbacks a message display reports impressions, clicks and dismissals to. */
public class DisplayCallbacks {
    public DisplayCallbacks(ImpressionStore impressionStore, Clock clock, ScheduleProvider scheduleProvider,
            RateLimiterStore rateLimiterStore, RateLimit rateLimit, MetricsLogger metricsLogger,
            DataCollectionState dataCollection, InAppMessage message, String triggerEvent) {
    }
}
