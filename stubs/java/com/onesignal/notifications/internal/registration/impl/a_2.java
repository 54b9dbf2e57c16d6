// Stands in for the OneSignal SDK (com.onesignal, not served here): its internal push-registration helper, under its shrunk name.
package com.onesignal.notifications.internal.registration.impl;

/** Only held by the app's dialog click listener and handed back to the SDK. */
public class a_2 {
}
