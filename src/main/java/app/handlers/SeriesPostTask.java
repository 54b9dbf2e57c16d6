package app.handlers;

import lantevik.welmetro.activity.SeriesActivity;

/** Posted to SeriesActivity's category list once it is filled: moves the focus to the list. */
public final class SeriesPostTask implements Runnable {

    public final int mode;
    public final SeriesActivity activity;

    public SeriesPostTask(SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.seriesList.requestFocus();
    }
}
