/*
 * Gives the two filter screens the shared grid pager, with one typed constructor for each screen.
 */
package handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import lantevik.welmetro.activity.FilterActivity;
import lantevik.welmetro.activity.FilterPlaylistActivity;

/** Paging of the filter grids (kind 0 FilterActivity, 1 FilterPlaylistActivity); see GridPagingListener. */
public final class FilterScrollListener extends GridPagingListener {

    /**
     * Pass kind 0 here: GridPagingListener casts host according to kind, so any other kind would
     * fail its cast.
     */
    public FilterScrollListener(FilterActivity activity, GridLayoutManager layoutManager, int kind) {
        super(activity, layoutManager, kind);
    }

    public FilterScrollListener(FilterPlaylistActivity activity, GridLayoutManager layoutManager, int kind) {
        super(activity, layoutManager, kind);
    }
}
