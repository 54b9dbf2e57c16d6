// Stands in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi19 (package-private in androidx.core).
package nodeprovider;

import android.view.accessibility.AccessibilityNodeProvider;

/** The framework provider that forwards to the compat provider it was made for. */
public class NodeProviderApi19 extends AccessibilityNodeProvider {
    public final Object compat;

    public NodeProviderApi19(Object compat) {
        this.compat = compat;
    }
}
