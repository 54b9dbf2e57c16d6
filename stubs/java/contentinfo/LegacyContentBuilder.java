// Stands in for androidx.core's ContentInfoCompat.BuilderCompatImpl (private in the library).
package contentinfo;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** The content builder used below API 31. */
public class LegacyContentBuilder implements ContentBuilder {
    public ClipData clip;
    public int source;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public void setLinkUri(Uri uri) {
        linkUri = uri;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public ContentInfo build() {
        return new ContentInfo();
    }
}
