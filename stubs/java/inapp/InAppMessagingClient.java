// Stands in for a Firebase In-App Messaging internal (FirebaseInAppMessaging).
package inapp;

import display.CallbacksFactory;
import listeners.MessageDisplay;

/** The in-app messaging client: its registered display and callbacks factory. */
public class InAppMessagingClient {
    public MessageDisplay display;
    public CallbacksFactory callbacksFactory;
}
