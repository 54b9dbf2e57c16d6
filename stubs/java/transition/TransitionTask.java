// Stands in for a library internal: a pending transition owned by a controller.
package transition;

import java.util.HashSet;
import java.util.Set;

/** A pending transition. */
public class TransitionTask {
    public boolean done;
    public CompletionListener listener;
    public Object payload;
    public Controller controller;

    /** The controller that keeps its pending transitions. */
    public static class Controller {
        public final Set pending = new HashSet();
    }
}
