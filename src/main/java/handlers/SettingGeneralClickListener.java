/*
 * Handles the general settings buttons by a mode fixed for each listener, and opens a numeric
 * option dialog for each limit with the activity's current limit passed along with the options.
 */
package handlers;

import android.view.View;

import java.util.ArrayList;

import app.handlers.LimitChangeListener;
import dialogs.DialogHelper;
import lantevik.welmetro.activity.SettingGeneralActivity;
import model.Option;

/**
 * Clicks of SettingGeneralActivity: 0 closes the screen, 1 picks the movie limit and 2 the live
 * limit (LimitChangeListener 1 and 0 keep the pick until the save button writes it).
 */
public final class SettingGeneralClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingGeneralActivity activity;

    public SettingGeneralClickListener(SettingGeneralActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 0 and 1 opens the live limit dialog.
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1: {
                // Mode 1 builds its listener with 1 and the default case with 0, so these two
                // values must stay paired with movieLimit and liveLimit.
                LimitChangeListener listener = new LimitChangeListener(activity, 1);
                DialogHelper.showOptionDialog(activity, limits(), activity.movieLimit, "Movies", listener::onSelected);
                break;
            }
            default: {
                LimitChangeListener listener = new LimitChangeListener(activity, 0);
                DialogHelper.showOptionDialog(activity, limits(), activity.liveLimit, "Live TV", listener::onSelected);
                break;
            }
        }
    }

    /** The limits offered, 10 to 100 by 10. */
    private static ArrayList<Option> limits() {
        // A new list is built on every click, giving ten options: 10, 20, and so on up to 100,
        // each labelled with its own number.
        ArrayList<Option> options = new ArrayList<>();
        for (int limit = 10; limit <= 100; limit += 10) {
            options.add(new Option(limit, String.valueOf(limit)));
        }
        return options;
    }
}
