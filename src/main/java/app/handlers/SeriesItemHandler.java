package app.handlers;

import app.welmetro.adapter.IndexListener;
import app.welmetro.adapter.OnPositionClickListener;
import app.welmetro.adapter.ValueListener;
import lantevik.welmetro.activity.SeriesActivity;

/**
 * Listeners of SeriesActivity's lists: a tapped series card (mode 3) opens through the item loader;
 * a picked category (mode 4) is loaded unless it is already the selected one; a selected index
 * (mode 5) is only remembered.
 */
public final class SeriesItemHandler implements ValueListener, IndexListener, OnPositionClickListener {

    public final int mode;
    public final SeriesActivity activity;

    public SeriesItemHandler(SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        if (activity.selectedIndex != position) {
            activity.selectSeason(position);
        }
    }

    @Override
    public void onPositionClick(int position) {
        activity.itemLoader.load(position);
    }

    @Override
    public void onIndexSelected(int index) {
        activity.lastSelectedIndex = index;
    }
}
