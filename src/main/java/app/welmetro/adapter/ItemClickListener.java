/*
 * Click listener for a two-line category row. It calls selectCategory on its CategoryAdapter with
 * the row's layout position and the CategoryItem captured at bind time. The position is read when
 * the click happens, but the item is fixed when the listener is made.
 */
package app.welmetro.adapter;

import android.view.View;

import model.CategoryItem;

public final class ItemClickListener implements View.OnClickListener {

    public final int kind;
    public final CategoryAdapter owner;
    public final TwoLineHolder holder;
    public final CategoryItem item;

    public ItemClickListener(CategoryAdapter owner, TwoLineHolder holder, CategoryItem item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                owner.selectCategory(holder.getLayoutPosition(), item);
                break;
            default:
                owner.selectCategory(holder.getLayoutPosition(), item);
                break;
        }
    }
}
