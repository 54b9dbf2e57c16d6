// Stands in for androidx.core's ContentInfoCompat.BuilderCompat (private in the library).
package contentinfo;

import android.net.Uri;
import android.os.Bundle;

/** Builds a content payload. */
public interface ContentBuilder {
    void setLinkUri(Uri uri);

    void setExtras(Bundle extras);

    ContentInfo build();
}
