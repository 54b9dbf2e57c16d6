package handlers;

import lantevik.welmetro.activity.FilterPlaylistActivity;

/**
 * Posted by FilterPlaylistActivity.selectPlaylist (mode 1): the grid of the playlist at index starts
 * over from page 1 and its first page is loaded. Mode 0 selects the playlist at index.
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
        // Mode 0 (FilterPlaylistCallback mode 2, a chosen row) selects the playlist at index.
        if (mode == 0) {
            activity.selectPlaylist(index);
            return;
        }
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
