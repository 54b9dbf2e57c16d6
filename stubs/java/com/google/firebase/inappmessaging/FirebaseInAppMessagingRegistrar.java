// Stands in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging, not served here): its component registrar.
package com.google.firebase.inappmessaging;

/**
 * The registrar's component factory, under the name the app's merged callback calls it by. No Firebase runs here,
 * so it builds no in-app messaging component.
 */
public class FirebaseInAppMessagingRegistrar {

    public static Object a(FirebaseInAppMessagingRegistrar registrar, Object container) {
        return null;
    }
}
