/*
 * Runs lifecycle steps across the services in a registry. bootstrap calls each
 * BootstrapableService on the caller's thread, and startAllServices calls start on each
 * StartableService. The registry is fixed at construction and must not be null.
 */
package app.services;

import app.welmetro.listener.DispatchRunnable;

import registry.ServiceRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceLauncher {

    private final ServiceRegistry services;

    public ServiceLauncher(ServiceRegistry services) {
        Intrinsics.checkNotNull(services, "services");
        this.services = services;
    }

    /**
     * Synchronous: it returns only after every bootstrapable service's bootstrap call has
     * returned.
     */
    public final void bootstrap() {
        for (BootstrapableService bootstrapable : services.getAllServices(BootstrapableService.class)) {
            bootstrapable.bootstrap();
        }
    }

    // Starts every registered service on a background thread.
    public final void scheduleStart() {
        new Thread(new DispatchRunnable(this, 21)).start();
    }

    /**
     * Static entry point that starts each StartableService on whichever thread calls it.
     */
    public static void runScheduledStart(ServiceLauncher launcher) {
        startAllServices(launcher);
    }

    /**
     * Fails the null check before touching the registry when no launcher is passed.
     */
    private static final void startAllServices(ServiceLauncher this$0) {
        Intrinsics.checkNotNull(this$0, "this$0");

        for (StartableService startable : this$0.services.getAllServices(StartableService.class)) {
            startable.start();
        }
    }
}
