// Stands in for an R8-merged list-load callback (listeners.ApiStartListener) created for a screen.
package messaging;

import java.util.ArrayList;

import listeners.ApiStartListener;

/** A list-load callback for a screen; the stand-in does nothing with the result. */
public class TaskCallback implements ApiStartListener {
    public final Object activity;
    public final int kind;

    public TaskCallback(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(String result, ArrayList list) {
    }
}
