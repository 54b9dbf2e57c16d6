package handlers;

import lantevik.welmetro.activity.FilterPlaylistActivity;

/**
 * Posted by FilterPlaylistActivity.selectPlaylist: the grid of the playlist at index starts over
 * from page 1 and its first page is loaded.
 */
public final class PlaylistSelectRunnable implements Runnable {

    public final FilterPlaylistActivity activity;
    public final int index;
    public final int mode;

    public PlaylistSelectRunnable(FilterPlaylistActivity activity, int index, int mode) {
        this.activity = activity;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The old playlist's items go first; the adapter is then built anew from the first page.
        activity.items.clear();
        if (activity.filterAdapter != null) {
            activity.filterAdapter.notifyDataSetChanged();
        }
        activity.isOver = Boolean.FALSE;
        activity.hasLoaded = Boolean.FALSE;
        activity.pageNumber = 1;
        activity.loadPlaylists();
    }
}
