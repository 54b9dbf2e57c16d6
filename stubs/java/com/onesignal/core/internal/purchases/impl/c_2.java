// Stands in for the OneSignal SDK (com.onesignal, not served here): its internal purchase tracker, under its shrunk name.
package com.onesignal.core.internal.purchases.impl;

/** Push and analytics do nothing here, so this SDK step does nothing. */
public class c_2 {

    public static void a(c_2 tracker) {
    }
}
