// Stands in for OneSignal's service provider (IServiceProvider, not served here): the services registered with the SDK.
package registry;

import java.util.List;

/** Every registered service of a type. */
public interface ServiceRegistry {
    <T> List<T> getAllServices(Class<T> type);
}
