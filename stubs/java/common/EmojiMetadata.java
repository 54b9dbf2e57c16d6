// Stands in for androidx.emoji2's MetadataRepo (its factory is internal to the library).
package common;

import android.graphics.Typeface;

/** Emoji metadata built from a typeface. */
public class EmojiMetadata {
    public EmojiMetadata(Typeface typeface, Object metadataList) {
    }
}
