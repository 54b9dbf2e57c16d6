// Stands in for a Play services/Tasks helper that wraps a result in a completed task (a library internal).
package futures;

import remote.StatusResult;

/** Wraps a result as completed; the stand-in hands the result back as is. */
public final class Results {
    private Results() {
    }

    public static Object completed(StatusResult result) {
        return result;
    }
}
