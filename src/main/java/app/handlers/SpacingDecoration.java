package app.handlers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the rows of a category or channel list: mode 0 the live categories, 1 the live
 * channels, 2 and others the movie and series categories.
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final int mode;

    public SpacingDecoration(int mode) {
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int space = Math.round((mode == 1 ? 2 : 4) * density);
        outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? 0 : space, 0, 0);
    }
}
