// Stands in for Firebase In-App Messaging Display (com.google.firebase:firebase-inappmessaging-display, not served here): its component registrar.
package com.google.firebase.inappmessaging.display;

/**
 * The registrar's component factory, under the name the app's merged callback calls it by. No Firebase runs here,
 * so it builds no display component.
 */
public class FirebaseInAppMessagingDisplayRegistrar {

    public static Object a(FirebaseInAppMessagingDisplayRegistrar registrar, Object container) {
        return null;
    }
}
