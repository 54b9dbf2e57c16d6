// Stands in for androidx.core's FontsContractCompat.FontInfo/FontFamilyResult as read by the emoji loader.
package fonts;

import android.net.Uri;

/** A fetched font: its result code and file uri. */
public class FontResult {
    public int resultCode;
    public Uri uri;
}
