package app.welmetro.adapter;

import android.content.Context;
import android.view.View;

import action.LongPressAction;
import runner.DetailsHolder;
import app.welmetro.ui.ItemHolder;
import util.DialogHelper;

/**
 * The owner and holder types must match kind, or the casts in onLongClick throw.
 */
public final class ItemLongClickHandler implements View.OnLongClickListener {

    public final int kind;
    public final V1.B_2 owner;
    public final V1.a0_2 holder;

    public ItemLongClickHandler(V1.B_2 owner, V1.a0_2 holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Kinds 0 and 1 open the same LongPressAction dialog over the MultiTypeAdapter's context;
        // any other kind expects an ItemHolder owner and an ImageRowHolder holder.
        switch (kind) {
            case 0: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                int position = ((DetailedItemHolder) holder).b();
                DialogHelper.show((Context) adapter.context, new LongPressAction(adapter, position, 1));
                break;
            }
            case 1: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                int position = ((DetailedItemHolder) holder).b();
                DialogHelper.show((Context) adapter.context, new LongPressAction(adapter, position, 1));
                break;
            }
            default: {
                ItemHolder adapter = (ItemHolder) owner;
                DialogHelper.show((Context) adapter.primary, new DetailsHolder(17, adapter, (ImageRowHolder) holder));
                break;
            }
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
