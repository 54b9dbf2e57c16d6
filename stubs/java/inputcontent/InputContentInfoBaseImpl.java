// Stands in for androidx.core's InputContentInfoCompat.InputContentInfoCompatBaseImpl (package-private in androidx.core), shrunk by R8 into a class shared by several kinds.
package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/** The content Uri, its description and the optional link Uri of committed input content; kind says which merged class this is. */
public class InputContentInfoBaseImpl {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;
    public final int kind;

    public InputContentInfoBaseImpl(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
        this.kind = kind;
    }
}
