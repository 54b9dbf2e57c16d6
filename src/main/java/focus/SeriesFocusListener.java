package focus;

import android.view.View;

import lantevik.welmetro.activity.SeriesActivity;

/**
 * Focus of the series screen's season list. When the list takes focus with no row marked, the
 * last chosen season (or the open one, kept within the list) is marked, as the list's key handler
 * does before its first move.
 */
public final class SeriesFocusListener implements View.OnFocusChangeListener {

    public final SeriesActivity activity;
    public final int kind;

    public SeriesFocusListener(SeriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus || activity.seasonAdapter == null || activity.seasonItems.isEmpty()) {
            return;
        }
        if (activity.seasonAdapter.selectedPosition < 0) {
            int size = activity.seasonItems.size();
            int pos = activity.lastSelectedIndex >= 0 ? activity.lastSelectedIndex : Math.max(0, Math.min(activity.selectedIndex, size - 1));
            activity.seasonAdapter.setSelectedPosition(pos);
        }
    }
}
