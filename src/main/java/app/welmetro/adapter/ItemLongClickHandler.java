/*
 * Long-press listener that opens a dialog through DialogHelper, and kind chooses the adapter type
 * and the action built for it. Kinds 0 and 1 cast owner to MultiTypeAdapter, read the detailed
 * holder's binding adapter position at press time, and show a LongPressAction for that position
 * with the adapter's context. Any other kind casts owner to ItemHolder and shows an
 * AdapterListener built with code 17 and the holder as an ImageRowHolder.
 */
package app.welmetro.adapter;

import android.content.Context;
import android.view.View;

import action.LongPressAction;
import callbacks.AdapterListener;
import app.welmetro.ui.ItemHolder;
import dialogs.DialogHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongClickHandler implements View.OnLongClickListener {

    public final int kind;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;

    public ItemLongClickHandler(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                int position = ((DetailedItemHolder) holder).getBindingAdapterPosition();
                DialogHelper.show((Context) adapter.context, new LongPressAction(adapter, position, 1));
                break;
            }
            case 1: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) owner;
                int position = ((DetailedItemHolder) holder).getBindingAdapterPosition();
                DialogHelper.show((Context) adapter.context, new LongPressAction(adapter, position, 1));
                break;
            }
            default: {
                ItemHolder adapter = (ItemHolder) owner;
                DialogHelper.show((Context) adapter.primary, new AdapterListener(17, adapter, (ImageRowHolder) holder));
                break;
            }
        }
        // Returning false tells the View that the long press was not consumed.
        return false;
    }
}
