// Stands in for androidx.core's AccessibilityNodeProviderCompat.AccessibilityNodeProviderApi26 (package-private in androidx.core).
package U;

/** The API 26 form of the framework provider. */
public class j_2 extends i_2 {

    public j_2(Object compat) {
        super(compat);
    }
}
