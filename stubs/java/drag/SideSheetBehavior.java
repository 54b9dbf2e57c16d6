// Stands in for Material's SideSheetBehavior as its settle tracker sees it: the package-private drag helper and setStateInternal.
package drag;

/** A side sheet's state and the helper that settles it. */
public class SideSheetBehavior {
    public DragHelper viewDragHelper;
    public int state;

    public int getState() {
        return state;
    }

    public void setStateInternal(int state) {
        this.state = state;
    }
}
