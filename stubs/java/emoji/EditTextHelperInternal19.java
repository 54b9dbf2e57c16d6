// Stands in for androidx.emoji2's EmojiEditTextHelper.HelperInternal19 (package-private in androidx.emoji2).
package emoji;

import android.widget.EditText;

/** t is the EditText helped, u the emoji TextWatcher added to it. */
public class EditTextHelperInternal19 {
    public EditText t;
    public Object u;

    public EditTextHelperInternal19() {
    }
}
