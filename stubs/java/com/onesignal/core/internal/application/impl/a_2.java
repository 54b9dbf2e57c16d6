// Stands in for the OneSignal SDK (com.onesignal, not served here): an internal application-state helper, under its shrunk name.
package com.onesignal.core.internal.application.impl;

import com.onesignal.common.threading.c_2;

/** Push does nothing here, so this SDK step does nothing. */
public class a_2 {

    public static void b(c_2 target) {
    }
}
