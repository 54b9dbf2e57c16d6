// Stands in for androidx.emoji2's MetadataListReader.read (package-private in the library), which R8 moved into this class.
package android.support.v4.media.session;

import java.nio.ByteBuffer;

/** Reads the emoji metadata list of a font file; this stand-in reads none. */
public final class b_2 {

    private b_2() {
    }

    public static Object R(ByteBuffer buffer) {
        return null;
    }
}
