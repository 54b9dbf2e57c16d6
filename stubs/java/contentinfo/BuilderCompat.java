// Stands in for androidx.core's ContentInfoCompat.BuilderCompat (package-private in androidx.core).
package contentinfo;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.ContentInfoCompat;

/** Builder of a ContentInfoCompat: k sets the link Uri, m the flags. */
public interface BuilderCompat {

    ContentInfoCompat build();

    void k(Uri uri);

    void m(int flags);

    void setExtras(Bundle bundle);
}
