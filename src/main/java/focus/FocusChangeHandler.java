package focus;

import android.view.View;

import lantevik.welmetro.activity.MovieActivity;

/**
 * Focus of the movie screen's category list. When the list takes focus with no row marked, the
 * last chosen row (or the open category, kept within the list) is marked, as the list's key
 * handler does before its first move.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final MovieActivity activity;
    public final int kind;

    public FocusChangeHandler(MovieActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus || activity.categoryAdapter == null || activity.categories.isEmpty()) {
            return;
        }
        if (activity.categoryAdapter.selectedPosition < 0) {
            int size = activity.categories.size();
            int pos = activity.lastSelectedIndex >= 0 ? activity.lastSelectedIndex : Math.max(0, Math.min(activity.selectedIndex, size - 1));
            activity.categoryAdapter.setSelectedPosition(pos);
        }
    }
}
