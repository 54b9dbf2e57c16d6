// Stands in for the maker's library androidx.nemosofts (served nowhere): base64 text decoding.
package androidx.nemosofts.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Decodes base64 text, such as the EPG titles the panel sends. */
public final class EncrypterUtils {

    private EncrypterUtils() {
    }

    /** The UTF-8 text that {@code text} encodes; text that is not base64 comes back as it is. */
    public static String decodeBase64(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return text;
        }
    }
}
