/*
 * Wraps an item view for an empty-state row. The constructor sets neither field, so both stay null
 * until a caller assigns them.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

public final class EmptyStateHolder extends RecyclerView.ViewHolder {

    public RelativeLayout container;
    public ImageHelperView image;

    public EmptyStateHolder(View view) {
        super(view);
    }
}
