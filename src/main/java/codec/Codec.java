package codec;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Data encoding for values kept in the database and preferences: Base64 of the UTF-8 bytes, with
 * the Base64 flags given at construction (2 = NO_WRAP). decode(encode(s)) gives s back; null stays
 * null.
 */
public final class Codec {

    public final Context context;
    public final int flags;

    public Codec(Context context, int flags) {
        this.context = context;
        this.flags = flags;
    }

    public String encode(String value) {
        if (value == null) return null;
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), flags);
    }

    public String decode(String value) {
        if (value == null) return null;
        return new String(Base64.decode(value, flags), StandardCharsets.UTF_8);
    }
}
