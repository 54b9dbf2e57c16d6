// Stands in for the Firebase In-App Messaging model RateLimit (not served here).
package messages;

/** A rate limit for showing messages. */
public class RateLimit {
}
