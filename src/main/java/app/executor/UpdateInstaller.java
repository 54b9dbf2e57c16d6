package app.executor;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * App update: the shared state of the update dialog, the APK download through DownloadManager
 * (its id and version kept in update_sp) and the hand-over of the APK to the installer.
 */
public final class UpdateInstaller {

    public static Object dialog;
    public static WeakReference<Object> dialogRef = new WeakReference<>(null);
    public static boolean isShowing;

    private UpdateInstaller() {
    }

    /** Queues the APK download of info; false when DownloadManager refuses it. */
    public static boolean startDownload(Context context, UpdateInfo info) {
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "app_update_" + info.version + ".apk");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url))
                    .setTitle(info.title)
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(target));
            long id = dm.enqueue(request);
            context.getSharedPreferences("update_sp", 0).edit().putLong("dm_id", id)
                    .putInt("pending_version", info.version).apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the package installer on the downloaded APK. */
    public static void installApk(Context context, File file) {
        Uri uri = null;
        long id = context.getSharedPreferences("update_sp", 0).getLong("dm_id", -1L);
        if (id != -1L) {
            uri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
        }
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** The update dialog is gone: drop the reference to it. */
    public static void afterDialogClosed(Context context) {
        dialogRef = new WeakReference<>(null);
    }
}
