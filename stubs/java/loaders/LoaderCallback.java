// Stands in for androidx.emoji2's EmojiCompat.MetadataRepoLoaderCallback, merged by R8 with a file-mapping helper.
package loaders;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

import common.EmojiMetadata;

/** Told when the emoji metadata has loaded or failed. */
public abstract class LoaderCallback {
    public abstract void onLoaded(EmojiMetadata metadata);

    public abstract void onFailed(Throwable throwable);

    /** Maps a font file into memory; the stand-in cannot, and returns null. */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        return null;
    }
}
