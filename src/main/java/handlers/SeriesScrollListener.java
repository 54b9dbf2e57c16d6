package handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import lantevik.welmetro.activity.SeriesActivity;

/** Paging of the series grid (kind 3); see ResultHandler. */
public final class SeriesScrollListener extends ResultHandler {

    public SeriesScrollListener(SeriesActivity activity, GridLayoutManager layoutManager, int kind) {
        super(activity, layoutManager, kind);
    }
}
