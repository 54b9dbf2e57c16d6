/*
 * Dispatches the playlist screen's menu clicks by action number: 0 opens notifications, 1
 * downloads, 2 shows a dialog with an ActionCallback, 3 settings, 4 multi-screen, 5 live TV, and
 * any other value movies. Live TV and movies both get pageType set to "playlist".
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import dialogs.DialogHelper;
import app.welmetro.listener.ActionCallback;
import lantevik.welmetro.activity.DownloadActivity;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.MultipleScreenActivity;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.PlaylistActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.SettingActivity;

public final class PlaylistMenuClickListener implements View.OnClickListener {

    public final int action;
    public final PlaylistActivity activity;

    public PlaylistMenuClickListener(PlaylistActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> activity.startActivity(new Intent(activity, NotificationsActivity.class));
            case 1 -> activity.startActivity(new Intent(activity, DownloadActivity.class));
            case 2 -> DialogHelper.showDialog(activity, new ActionCallback(activity, 28));
            case 3 -> activity.startActivity(new Intent(activity, SettingActivity.class));
            case 4 -> {
                // Multi-screen opens only when playlistApi reports user status "0". Any other
                // status opens ProfileActivity instead, the same gate the series episode listener
                // applies.
                if (!activity.playlistApi.getUserStatus().equals("0")) {
                    activity.startActivity(new Intent(activity, ProfileActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                }
            }
            case 5 -> {
                Intent intent = new Intent(activity, LiveTvActivity.class);
                intent.putExtra("pageType", "playlist");
                activity.startActivity(intent);
            }
            // Every action above 5, and any negative action, ends up here and opens the movie
            // screen.
            default -> {
                Intent intent = new Intent(activity, MovieActivity.class);
                intent.putExtra("pageType", "playlist");
                activity.startActivity(intent);
            }
        }
    }
}
