// Stands in for Firebase's UserAgentPublisher (not served here).
package agent;

/** Describes the client for request headers. */
public interface ClientInfo {
    String getClientString();
}
