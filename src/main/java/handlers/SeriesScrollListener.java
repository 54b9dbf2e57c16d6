package handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import lantevik.welmetro.activity.SeriesActivity;

/** Paging of the series grid (kind 3); see GridPagingListener. */
public final class SeriesScrollListener extends GridPagingListener {

    public SeriesScrollListener(SeriesActivity activity, GridLayoutManager layoutManager, int kind) {
        super(activity, layoutManager, kind);
    }
}
