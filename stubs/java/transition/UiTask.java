// Stands in for an R8-merged runnable posted to the UI thread after a download finishes.
package transition;

/** Work posted to the UI thread; the stand-in does nothing when run. */
public class UiTask implements Runnable {
    public UiTask(Object activity, String name, String value, int kind) {
    }

    @Override
    public void run() {
    }
}
