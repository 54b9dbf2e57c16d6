/*
 * Scroll listener for MovieActivity's grid that adds no paging behaviour of its own beyond
 * GridPagingListener.
 */
package app.handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import handlers.GridPagingListener;
import lantevik.welmetro.activity.MovieActivity;

/** Paging of the movie grid (kind 2); see GridPagingListener. */
public final class PagingScrollListener extends GridPagingListener {

    public PagingScrollListener(MovieActivity activity, GridLayoutManager layoutManager, int kind) {
        // The kind is passed through unchanged.
        super(activity, layoutManager, kind);
    }
}
