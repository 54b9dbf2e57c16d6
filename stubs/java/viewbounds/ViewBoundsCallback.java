// Stands in for RecyclerView's ViewBoundsCheck.Callback (package-private in recyclerview).
package viewbounds;

import android.view.View;

/** Bounds of a layout's children: q getChildAt, i/t a child's start/end, j/n the parent's start/end. */
public interface ViewBoundsCallback {

    View q(int index);

    int j();

    int n();

    int i(View view);

    int t(View view);
}
