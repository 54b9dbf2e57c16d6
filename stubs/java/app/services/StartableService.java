// Stands in for OneSignal's IStartableService (the push SDK is not served here): a service started after bootstrap.
package app.services;

/** A registered service started on a background thread. */
public interface StartableService {
    void start();
}
