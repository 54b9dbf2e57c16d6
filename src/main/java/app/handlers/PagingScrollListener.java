package app.handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import handlers.ResultHandler;
import lantevik.welmetro.activity.MovieActivity;

/** Paging of the movie grid (kind 2); see ResultHandler. */
public final class PagingScrollListener extends ResultHandler {

    public PagingScrollListener(MovieActivity activity, GridLayoutManager layoutManager, int kind) {
        super(activity, layoutManager, kind);
    }
}
