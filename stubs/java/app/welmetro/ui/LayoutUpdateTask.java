// Stands in for an R8-merged media3-ui runnable posted by the controls layout manager.
package app.welmetro.ui;

/** Layout work posted after a layout pass; the stand-in does nothing when run. */
public class LayoutUpdateTask implements Runnable {
    public LayoutUpdateTask(ControlsLayoutManager manager, int kind) {
    }

    @Override
    public void run() {
    }
}
