// Stands in for androidx.customview's ViewDragHelper as held by a Material behaviour.
package drag;

/** Drives a settling drag. */
public class DragHelper {
    public boolean continueSettling() {
        return false;
    }
}
