/*
 * Handles the two kinds of result the add-playlist screen receives, with the kind fixed by the
 * mode given at construction. Mode 0 reads the result as a permission answer and shows a granted
 * or denied toast. Any other mode reads it as a file-picker ActivityResult: it resolves the picked
 * Uri to a path and, when the path looks like an M3U file, stores the Uri in the activity's
 * fileUrl, shows the path and marks the pick button, which is the fileUrl that
 * AddPlaylistClickListener later validates and saves.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import fileutil.FilePathResolver;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.AddPlaylistActivity;

public final class AddPlaylistCallback implements ActivityResultCallback {

    public final int mode;
    public final AddPlaylistActivity activity;

    public AddPlaylistCallback(AddPlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (mode) {
            case 0:
                // Boolean.TRUE.equals treats a null result like a denial, so there is no unboxing
                // NullPointerException.
                boolean isGranted = Boolean.TRUE.equals((Boolean) result);
                Toast.makeText(activity,
                        isGranted ? "Permission granted" : activity.getResources().getString(R.string.err_permission_denied),
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                ActivityResult activityResult = (ActivityResult) result;
                // A null result returns without any feedback.
                if (activityResult == null) return;
                // Any result code other than RESULT_OK, or a missing intent or Uri, is ignored
                // without a message.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        Uri selectedFile = intent.getData();
                        if (selectedFile != null) {
                            try {
                                String path = FilePathResolver.getPath(activity, selectedFile);
                                // The test is a substring match and a null path counts as invalid:
                                // "/music/list.m3u8" passes, "/music/list.txt" shows the error.
                                if (path != null && path.contains(".m3u")) {
                                    // The Uri string is stored, not the resolved path; the path is
                                    // only displayed.
                                    activity.fileUrl = selectedFile.toString();
                                    activity.fileNameView.setText(path);
                                    activity.filePickButton.setBackgroundResource(R.drawable.bg_file_picked);
                                    Toasty.makeText(activity, activity.getString(R.string.file_selected), Toast.LENGTH_LONG);
                                } else {
                                    activity.showInvalidFileError();
                                }
                            } catch (Exception e) {
                                activity.showInvalidFileError();
                            }
                        }
                    }
                }
                break;
        }
    }
}
