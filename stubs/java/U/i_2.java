// Stands in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19 (package-private in androidx.core).
package U;

import android.view.accessibility.AccessibilityNodeProvider;

/** The framework provider that forwards to the compat provider it was made for. */
public class i_2 extends AccessibilityNodeProvider {
    public final Object compat;

    public i_2(Object compat) {
        this.compat = compat;
    }
}
