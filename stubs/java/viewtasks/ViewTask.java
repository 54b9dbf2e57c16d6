// Stands in for an R8 lambda class (a Runnable over a View, variant chosen by an int); variant 1 asks the view for focus.
package viewtasks;

import android.view.View;

/** Runs a small job on a view. */
public final class ViewTask implements Runnable {

    public final View view;
    public final int variant;

    public ViewTask(View view, int variant) {
        this.view = view;
        this.variant = variant;
    }

    @Override
    public void run() {
        if (variant == 1) {
            view.requestFocus();
        }
    }
}
