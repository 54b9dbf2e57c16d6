// Stands in for androidx.emoji2's EmojiEditableFactory (package-private in androidx.emoji2).
package f0;

import android.text.Editable;

/** The shared Editable.Factory: a is the lock, b the single instance, c the DynamicLayout watcher class. */
public class a_2 extends Editable.Factory {
    public static final Object a = new Object();
    public static volatile Editable.Factory b;
    public static Class<?> c;
}
