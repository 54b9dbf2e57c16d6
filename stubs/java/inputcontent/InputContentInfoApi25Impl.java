// Stands in for androidx.core's InputContentInfoCompat.InputContentInfoCompatApi25Impl (package-private in androidx.core).
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/** The content Uri, its description and the optional link Uri of committed input content. */
public class InputContentInfoApi25Impl {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public InputContentInfoApi25Impl(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
