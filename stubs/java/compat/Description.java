// Stands in for media3-session's legacy MediaDescriptionCompat (a library internal).
package compat;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/** The legacy description of a queue item. */
public class Description {
    public Description(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description,
            Bitmap iconBitmap, Uri iconUri, Bundle extras, Uri mediaUri) {
    }
}
