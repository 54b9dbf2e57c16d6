// Stands in for appcompat's ResourceManagerInternal (a library internal).
package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Looks up drawables by id. */
public class DrawableProvider {
    public Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
