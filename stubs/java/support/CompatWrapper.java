// Stands in for androidx.core internals merged by R8: the ContentInfoCompat API-31 builder and the InputContentInfoCompat holder.
package support;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import contentinfo.ContentBuilder;
import contentinfo.ContentInfo;

/** A content builder for API 31 and up, also used as the holder of an input content impl. */
public class CompatWrapper implements ContentBuilder {
    public Object impl;

    public CompatWrapper(ClipData clip, int source) {
    }

    @Override
    public void setLinkUri(Uri uri) {
    }

    @Override
    public void setExtras(Bundle extras) {
    }

    @Override
    public ContentInfo build() {
        return new ContentInfo();
    }
}
