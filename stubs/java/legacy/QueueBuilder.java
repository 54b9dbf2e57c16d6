// Stands in for a media3-session internal (MediaSessionLegacyStub queue update).
package legacy;

/** Builds the legacy queue; only its owner is read. */
public class QueueBuilder {
    public Object owner;
}
