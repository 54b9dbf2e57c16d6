// Stands in for the OneSignal SDK (com.onesignal, not served here): the click handler of its push-registration dialog, under its shrunk name.
package com.onesignal.notifications.internal.registration.impl;

import android.app.Activity;
import android.content.DialogInterface;

/** Push does nothing here, so a click on the SDK's dialog does nothing. */
public class a_2$b {

    public static void b(a_2 registration, Activity activity, DialogInterface dialog, int which) {
    }
}
