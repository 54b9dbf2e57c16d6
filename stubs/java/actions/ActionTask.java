// Stands in for an R8-merged media3 runnable run on an event sink's executor.
package actions;

import engine.EventSink;

/** Work run on an event sink's executor; the stand-in does nothing when run. */
public class ActionTask implements Runnable {
    public ActionTask(EventSink sink, int kind) {
    }

    @Override
    public void run() {
    }
}
