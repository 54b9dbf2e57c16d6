// Stands in for androidx.core's TypefaceCompat implementation holder (a library internal).
package fontutil;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontResult;

/** Builds typefaces from fetched fonts; the stand-in cannot, and returns null. */
public class TypefaceHelper {
    public static final TypefaceHelper impl = new TypefaceHelper();

    public Typeface createTypeface(Context context, FontResult[] fonts, int style) {
        return null;
    }
}
