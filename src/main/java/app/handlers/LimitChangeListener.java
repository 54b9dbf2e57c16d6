/*
 * Receives a number picked in a value dialog, stores it as the live or movie item limit on the
 * settings activity, then asks the activity to refresh its limit labels. Mode 0 writes the live
 * limit, and any other mode writes the movie limit.
 */
package app.handlers;

import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import dialog.ValueSelectedListener;
import lantevik.welmetro.activity.SettingGeneralActivity;

public final class LimitChangeListener implements ValueSelectedListener {

    public final SettingGeneralActivity activity;
    public final int mode; // 0 = live, 1 = movie

    public LimitChangeListener(SettingGeneralActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onSelected(int limit) {
        if (mode == 0) {
            Toasty.makeText(activity, "Changed limit (" + limit + ")", Toast.LENGTH_LONG);
            activity.liveLimit = limit;
            activity.updateLimitLabels();
        } else {
            Toasty.makeText(activity, "Changed limit (" + limit + ")", Toast.LENGTH_LONG);
            activity.movieLimit = limit;
            activity.updateLimitLabels();
        }
    }
}
