// Stands in for androidx.emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (a library internal).
package emoji;

import android.content.Context;

import fonts.FontResult;
import loaders.LoaderCallback;

/** Fetches the emoji font and reports the result to its callback. */
public class FontMetadataLoader {
    public final Object lock = new Object();
    public LoaderCallback callback;
    public Context context;

    public FontResult fetchFont() {
        return null;
    }

    public void cleanup() {
    }
}
