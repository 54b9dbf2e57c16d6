/*
 * On dismissal, replaces UpdateInstaller's weak dialog reference with an empty one and clears its
 * isShowing flag.
 */
package app.executor;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public final class UpdateDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface d) {
        UpdateInstaller.dialogRef = new WeakReference<>(null);
        UpdateInstaller.isShowing = false;
    }
}
