// Stands in for the Firebase In-App Messaging model InAppMessage (not served here).
package messages;

/** An in-app message. */
public class InAppMessage {
}
