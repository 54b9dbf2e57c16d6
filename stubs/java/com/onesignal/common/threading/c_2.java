// Stands in for the OneSignal SDK (com.onesignal, not served here): an internal threading object, under its shrunk name.
package com.onesignal.common.threading;

/** Only cast to by the app's merged runnable before it is handed back to the SDK. */
public class c_2 {
}
