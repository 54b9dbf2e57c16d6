// Stands in for Firebase Installations (com.google.firebase:firebase-installations, not served here): its component registrar.
package com.google.firebase.installations;

/**
 * The registrar's component factory, under the name the app's merged callback calls it by. No Firebase runs here,
 * so it builds no installations component.
 */
public class FirebaseInstallationsRegistrar {

    public static Object a(Object container) {
        return null;
    }
}
