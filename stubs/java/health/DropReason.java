// Stands in for Google datatransport's LogEventDropped.Reason (a library internal).
package health;

/** Why an event was dropped. */
public class DropReason {
    public static final DropReason MESSAGE_TOO_OLD = new DropReason();
}
