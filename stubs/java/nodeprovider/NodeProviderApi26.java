// Stands in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26 (package-private in androidx.core).
package nodeprovider;

/** The API 26 form of the framework provider. */
public class NodeProviderApi26 extends NodeProviderApi19 {

    public NodeProviderApi26(Object compat) {
        super(compat);
    }
}
