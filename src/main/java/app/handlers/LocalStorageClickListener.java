package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.view.View;

import codec.Codec;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.SelectPlayerActivity;

/**
 * A generic click listener for LocalStorageActivity views.
 * The specific action is determined by the 'mode' integer.
 */
public final class LocalStorageClickListener implements View.OnClickListener {

    public final int mode;
    public final LocalStorageActivity activity;

    public LocalStorageClickListener(LocalStorageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 picks a video. Any other mode leaves local storage mode and returns to player
        // selection.
        switch (mode) {
            case 0:
                // Pick a video from external storage once permission is available
                if (Boolean.TRUE.equals(activity.checkStoragePermission())) {
                    Intent intent = new Intent("android.intent.action.PICK",
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    activity.settingsLauncher.launch(intent);
                }
                break;
            default: {
                // The instance is created only for its constructor. The reference is discarded.
                new Codec(activity, 2);
                // Reset the login type and go back to player selection
                SharedPreferences.Editor editor = activity.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0).edit();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so SelectPlayerActivity already reads "none".
                editor.putString("login_type", "none");
                editor.apply();
                Intent intent = new Intent(activity, SelectPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                break;
            }
        }
    }
}
