/*
 * Receives the result of the storage permission request for the local storage screen. A grant
 * starts an ActivityTask in mode 6 and confirms with a toast, while any other result shows the
 * permission-denied message.
 */
package app.handlers;

import android.widget.Toast;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.LocalStorageActivity;
import androidx.activity.result.ActivityResultCallback;

/**
 * Callback for the storage permission request result of LocalStorageActivity.
 */
public final class LocalStoragePermissionCallback implements ActivityResultCallback {

    public final LocalStorageActivity activity;

    public LocalStoragePermissionCallback(LocalStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object object) {
        Boolean isGranted = (Boolean) object;
        // Boolean.TRUE.equals treats a null result the same as a denial instead of throwing on
        // unboxing.
        if (Boolean.TRUE.equals(isGranted)) {
            new ActivityTask(activity, 6).execute();
            Toast.makeText(activity, "Permission granted", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.err_permission_denied), Toast.LENGTH_SHORT).show();
    }
}
