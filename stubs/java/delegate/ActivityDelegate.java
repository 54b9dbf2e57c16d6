// Stands in for appcompat's AppCompatDelegate as read by an R8-merged helper.
package delegate;

import android.content.Context;

/** An activity delegate; only its context is read. */
public class ActivityDelegate {
    public Context context;
}
