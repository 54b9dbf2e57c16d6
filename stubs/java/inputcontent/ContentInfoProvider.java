// Stands in for androidx.core's InputContentInfoCompat impl (a library internal).
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/** Content offered by an input method. */
public interface ContentInfoProvider {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    void requestPermission();

    Object unwrap();
}
