// Stands in for the maker's library androidx.nemosofts (served nowhere): toast messages.
package androidx.nemosofts.material;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/** Shows toasts, on the main thread when called from another; the form with a flag marks the message as an error. */
public final class Toasty {

    private static final int ERROR_COLOR = Color.parseColor("#D32F2F");

    private Toasty() {
    }

    public static void makeText(Context context, String text, int duration) {
        makeText(context, false, text, duration);
    }

    public static void makeText(Context context, boolean isError, String text, int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> makeText(context, isError, text, duration));
            return;
        }
        Toast toast = Toast.makeText(context, text, duration);
        View view = toast.getView();
        if (isError && view != null) {
            view.setBackgroundColor(ERROR_COLOR);
        }
        toast.show();
    }

    /** Click handler of a dialog's close button: dismisses the dialog. */
    public static void a(Dialog dialog, View view) {
        dialog.dismiss();
    }
}
