// Stands in for Firebase In-App Messaging's FirebaseInAppMessagingDisplay (not served here).
package listeners;

import dispatch.DisplayCallbacks;
import messages.InAppMessage;

/** Shows an in-app message. */
public interface MessageDisplay {
    void displayMessage(InAppMessage message, DisplayCallbacks callbacks);
}
