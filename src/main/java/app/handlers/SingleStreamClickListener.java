package app.handlers;

import android.content.Intent;
import android.view.View;

import lantevik.welmetro.activity.AddSingleURLActivity;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.SettingActivity;
import lantevik.welmetro.activity.SingleStreamActivity;

/**
 * Toolbar of SingleStreamActivity: 0 adds a stream URL, 1 opens the settings, 2 the
 * notifications, and any other mode reloads the saved streams.
 */
public final class SingleStreamClickListener implements View.OnClickListener {

    public final int mode;
    public final SingleStreamActivity activity;

    public SingleStreamClickListener(SingleStreamActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, AddSingleURLActivity.class).putExtra("from", ""));
                break;
            case 1:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
            default:
                // ActivityTask 8 appends the single table to streamItems, so the old rows go first.
                activity.streamItems.clear();
                new ActivityTask(activity, 8).execute();
                break;
        }
    }
}
