/*
 * Routes the add-playlist screen's clicks by the mode fixed at construction. Modes 0 and 1 switch
 * the source between file and URL. Mode 2 validates the form and starts a SaveTask. Mode 3 returns
 * to UsersListActivity. The default mode checks the storage or audio permission for the running
 * Android version and opens the content picker through the activity's fileLauncher. Mode 2 reads
 * the fromFile flag set by modes 0 and 1, and the fileUrl that AddPlaylistCallback stores after a
 * valid pick.
 */
package app.handlers;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import app.executor.AppHelper;
import app.iptv.loader.SaveTask;

import actions.Action;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.AddPlaylistActivity;
import lantevik.welmetro.activity.UsersListActivity;

public final class AddPlaylistClickListener implements View.OnClickListener {

    public final int mode;
    public final AddPlaylistActivity activity;

    public AddPlaylistClickListener(AddPlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                String[] mimeTypes = AddPlaylistActivity.MIME_TYPES;
                // Modes 0 and 1 only switch the source; mode 2 branches on the fromFile value this
                // leaves.
                activity.setFromFile(true);
                break;
            case 1:
                String[] mimeTypes1 = AddPlaylistActivity.MIME_TYPES;
                activity.setFromFile(false);
                break;
            case 2:
                // The old error is cleared first, so a name that is now filled no longer shows it.
                activity.nameInput.setError(null);
                // Checks run in order and stop at the first failure: the name, then the file or
                // the URL depending on fromFile, then connectivity.
                if (TextUtils.isEmpty(activity.nameInput.getText().toString())) {
                    activity.nameInput.setError(
                            AppHelper.errorText(activity.getString(R.string.err_cannot_empty)));
                    activity.nameInput.requestFocus();
                } else if (Boolean.TRUE.equals(activity.fromFile) && activity.fileUrl.isEmpty()) {
                    Toasty.makeText(activity, activity.getString(R.string.err_select_file), 0);
                } else if (Boolean.FALSE.equals(activity.fromFile) && TextUtils.isEmpty(activity.urlInput.getText().toString())) {
                    activity.urlInput.setError(AppHelper.errorText(
                            activity.getString(R.string.err_cannot_empty)));
                    activity.urlInput.requestFocus();
                } else if (Boolean.FALSE.equals(activity.fromFile)
                        && !NetworkUtils.isConnected(activity)) {
                    Toasty.makeText(activity, activity.getString(R.string.err_internet_not_connected), 0);
                } else {
                    // The source is fileUrl, the Uri string stored on pick, when fromFile is TRUE,
                    // otherwise the trimmed URL text; fromFile is passed as is.
                    new SaveTask(activity, activity.fromFile, Boolean.TRUE.equals(activity.fromFile)
                            ? activity.fileUrl : activity.urlInput.getText().toString().trim(),
                            new Action(activity, 12)).execute();
                }
                break;
            case 3:
                String[] mimeTypes2 = AddPlaylistActivity.MIME_TYPES;
                Intent intent = new Intent(activity, UsersListActivity.class);
                // CLEAR_TOP together with finish returns to the users list and drops this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                activity.finish();
                break;
            default:
                String[] mimeTypes3 = AddPlaylistActivity.MIME_TYPES;
                boolean flag = true;
                // The permission depends on the API level: 33 and above ask for READ_MEDIA_AUDIO,
                // 29 to 32 READ_EXTERNAL_STORAGE, below 29 WRITE_EXTERNAL_STORAGE. On API 30, for
                // example, READ_EXTERNAL_STORAGE is checked.
                if (Build.VERSION.SDK_INT >= 33) {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    flag = androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_AUDIO") == 0;
                    if (!flag) {
                        // When the permission is missing, only the request is launched; the picker
                        // does not open on this click.
                        activity.permissionLauncher.launch("android.permission.READ_MEDIA_AUDIO");
                    }
                } else if (Build.VERSION.SDK_INT >= 29) {
                    flag = androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
                    if (!flag) {
                        activity.permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE");
                    }
                } else {
                    flag = androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                    if (!flag) {
                        activity.permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
                if (flag) {
                    // The button background and the shown name are reset before the picker opens.
                    activity.filePickButton.setBackgroundResource(R.drawable.bg_file_pick);
                    activity.fileNameView.setText("");
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent2.setType("audio/*");
                    intent2.putExtra("android.intent.extra.MIME_TYPES", AddPlaylistActivity.MIME_TYPES);
                    activity.fileLauncher.launch(intent2);
                }
                break;
        }
    }
}
