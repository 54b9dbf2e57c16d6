package app.callback;

import java.util.ArrayList;

import app.item.PosterItem;

/** Callback of the panel's poster list load. */
public interface ListLoadCallback {

    void onStart();

    void onEnd(String result, ArrayList<PosterItem> posters);
}
