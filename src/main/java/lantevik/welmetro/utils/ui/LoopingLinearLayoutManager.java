package lantevik.welmetro.utils.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose D-pad focus wraps around: moving past the last item goes to
 * the first one and back. The listener, if set, is told the position focus wrapped to.
 */
public class LoopingLinearLayoutManager extends LinearLayoutManager {

    /** Told the position focus wrapped to. */
    public interface OnLoopListener {
        void onLoop(int position);
    }

    public OnLoopListener listener;

    public LoopingLinearLayoutManager() {
        // LinearLayoutManager keeps no reference to the context.
        super(null);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int count = getItemCount();
        if (count < 2) {
            return null;
        }
        View item = findContainingItemView(focused);
        if (item == null) {
            return null;
        }
        int position = getPosition(item);
        int target;
        if (direction == View.FOCUS_DOWN && position == count - 1) {
            target = 0;
        } else if (direction == View.FOCUS_UP && position == 0) {
            target = count - 1;
        } else {
            return null;
        }
        scrollToPosition(target);
        if (listener != null) {
            listener.onLoop(target);
        }
        View targetView = findViewByPosition(target);
        return targetView != null ? targetView : focused;
    }
}
