/*
 * Click listener for a detailed item row. It reports the holder's binding adapter position to the
 * owning MultiTypeAdapter's listener, cast to MultiCallback, for every kind. The position is read
 * at click time, so it follows moves made after the row was bound.
 */
package app.welmetro.adapter;

import android.view.View;

import app.handlers.MultiCallback;

public final class ItemClickHandler implements View.OnClickListener {

    public final int kind;
    public final MultiTypeAdapter owner;
    public final DetailedItemHolder holder;

    public ItemClickHandler(MultiTypeAdapter owner, DetailedItemHolder holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((MultiCallback) owner.listener).onUserItemClick(holder.getBindingAdapterPosition());
                break;
            default:
                ((MultiCallback) owner.listener).onUserItemClick(holder.getBindingAdapterPosition());
                break;
        }
    }
}
