// Stands in for appcompat's AppCompatDelegateImpl (package-private in androidx.appcompat).
package delegate;

/** The activity's appcompat delegate; E() is its back-press handling, true when it consumed the press. */
public abstract class AppCompatDelegateImpl {

    public abstract boolean E();
}
