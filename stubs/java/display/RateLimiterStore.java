// Stands in for a Firebase In-App Messaging internal: the rate limiter (RateLimiterClient).
package display;

/** The rate limiter (RateLimiterClient) handed to the display callbacks. */
public class RateLimiterStore {
}
