// Stands in for OneSignal's IBootstrapService (the push SDK is not served here): a service run when the SDK bootstraps.
package app.services;

/** A registered service with work to do at bootstrap. */
public interface BootstrapableService {
    void bootstrap();
}
