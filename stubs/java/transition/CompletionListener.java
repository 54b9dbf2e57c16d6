// Stands in for a library internal: told when a transition completes.
package transition;

/** Told when a transition completes. */
public interface CompletionListener {
    void onComplete(Object payload);
}
