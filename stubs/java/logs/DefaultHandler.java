// Stands in for a library's shared default handler instance (a library internal).
package logs;

/** The shared default handler. */
public final class DefaultHandler {
    public static final DefaultHandler INSTANCE = new DefaultHandler();

    private DefaultHandler() {
    }
}
