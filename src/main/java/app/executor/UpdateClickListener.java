/*
 * Handles the buttons of an update prompt: type 0 installs the update, type 1 stores the version
 * to ignore, and any other type passes the click to a_2$b.b. The install branch first looks for an
 * already downloaded APK, either through a DownloadManager entry recorded in "update_sp" or at a
 * fixed file path. If it finds one, it installs it. Otherwise, on Android 8 and later without
 * install permission, it opens the unknown-sources settings screen, and failing that it starts a
 * download. Both update branches share UpdateInstaller's static dialog and isShowing fields,
 * clearing them before calling afterDialogClosed.
 */
package app.executor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.onesignal.notifications.internal.registration.impl.a_2$b;

import java.io.File;

public final class UpdateClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; the first constructor takes it from the caller and the second
     * fixes it at 2.
     */
    public final int type;
    public final Activity activity;
    /**
     * Holds an UpdateInfo for types 0 and 1, or an a_2 for type 2, and is cast in onClick, so a
     * mismatched pair throws ClassCastException.
     */
    public final Object data;

    public UpdateClickListener(Activity activity, UpdateInfo info, int type) {
        this.type = type;
        this.activity = activity;
        this.data = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 0: install the update, 1: ignore this version, otherwise: delegated prompt handler
        switch (type) {
            case 0: {
                Activity activity = this.activity;
                UpdateInfo info = (UpdateInfo) this.data;
                Context ctx = activity.getApplicationContext();
                // Written before any check, so the requested version is stored even when the
                // install or download fails later.
                ctx.getSharedPreferences("update_sp", 0).edit().putInt("install_requested_version", info.version).apply();
                int version = info.version;
                SharedPreferences sp = ctx.getSharedPreferences("update_sp", 0);
                // Both values default to -1 when nothing was recorded, which fails the check below
                // and skips the DownloadManager query.
                long dmId = sp.getLong("dm_id", -1L);
                int spVersion = sp.getInt("pending_version", -1);
                // Default location, e.g. version 42 gives "app_update_42.apk" in the app's
                // external Downloads directory; it is used when the query finds nothing.
                File downloadedFile = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app_update_" + version + ".apk");
                boolean fileReady = false;
                // A recorded download id is reused only if it was stored for this same version, so
                // an entry left from an older version is ignored.
                if (dmId != -1L && spVersion == version) {
                    DownloadManager dm = (DownloadManager) ctx.getSystemService("download");
                    Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(dmId));
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                                // Only a status of 8 with a non-null local_uri replaces the
                                // default path.
                                if (status == 8) {
                                    String localUri = cursor.getString(cursor.getColumnIndexOrThrow("local_uri"));
                                    if (localUri != null) {
                                        downloadedFile = new File(Uri.parse(localUri).getPath());
                                        fileReady = true;
                                    }
                                }
                            }
                        } finally {
                            // Closes the cursor even when getColumnIndexOrThrow throws.
                            cursor.close();
                        }
                    }
                }
                // Fallback: a file already at the default path counts as ready without any
                // DownloadManager record.
                if (!fileReady && downloadedFile.exists()) {
                    fileReady = true;
                }
                if (fileReady) {
                    UpdateInstaller.installApk(ctx, downloadedFile);
                    // For forced updates the dialog state is left in place.
                    if (!info.forced) {
                        UpdateInstaller.dialog = null;
                        UpdateInstaller.isShowing = false;
                        UpdateInstaller.afterDialogClosed(ctx);
                    }
                } else if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
                    try {
                        // If no activity handles the settings intent, the exception is swallowed
                        // and nothing else is tried.
                        activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    // Only the flag is cleared here; the dialog reference stays and
                    // afterDialogClosed is not called.
                    UpdateInstaller.isShowing = false;
                } else {
                    // The returned flag decides whether the dialog state is reset; false leaves it
                    // as it is.
                    boolean disposeDialog = UpdateInstaller.startDownload(ctx, info);
                    if (!info.forced && disposeDialog) {
                        UpdateInstaller.dialog = null;
                        UpdateInstaller.isShowing = false;
                        UpdateInstaller.afterDialogClosed(ctx);
                    }
                }
                break;
            }
            
            case 1: {
                Context ctx = this.activity;
                ctx.getSharedPreferences("update_sp", 0).edit().putInt("ignore_ver", ((UpdateInfo) this.data).version).apply();
                UpdateInstaller.dialog = null;
                UpdateInstaller.isShowing = false;
                UpdateInstaller.afterDialogClosed(ctx.getApplicationContext());
                break;
            }
                
            default: {
                // Reached for type 2 and for any other value not 0 or 1.
                a_2$b.b((com.onesignal.notifications.internal.registration.impl.a_2) this.data, this.activity, dialog, which);
            }
        }
    }

    public UpdateClickListener(com.onesignal.notifications.internal.registration.impl.a_2 data, Activity activity) {
        this.type = 2;
        this.data = data;
        this.activity = activity;
    }
    
}
