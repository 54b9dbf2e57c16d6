// Stands in for the Firebase In-App Messaging model TriggeredInAppMessage (not served here).
package messages;

/** A message together with the event that triggered it. */
public class TriggeredMessage {
    public InAppMessage message;
    public String triggerEvent;
}
