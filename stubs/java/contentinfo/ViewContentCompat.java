// Stands in for androidx.core's ViewCompat.performReceiveContent on the private ContentInfoCompat form.
package contentinfo;

import androidx.appcompat.widget.AppCompatEditText;

/** Hands content to a view; returns what the view did not consume. */
public final class ViewContentCompat {
    private ViewContentCompat() {
    }

    public static ContentInfo performReceiveContent(AppCompatEditText view, ContentInfo payload) {
        return payload;
    }
}
