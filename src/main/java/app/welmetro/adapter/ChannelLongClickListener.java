/*
 * A long press builds an ItemAction from the row's adapter, holder and item with code 6 and shows
 * it through DialogHelper using the adapter's context. Returning false leaves the long click
 * unconsumed.
 */
package app.welmetro.adapter;

import android.view.View;

import action.ItemAction;
import model.DownloadItem;
import dialogs.DialogHelper;

public final class ChannelLongClickListener implements View.OnLongClickListener {

    public final DownloadAdapter owner;
    public final ProgramViewHolder holder;
    public final DownloadItem item;

    public ChannelLongClickListener(DownloadAdapter owner, ProgramViewHolder holder, DownloadItem item) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        ItemAction itemAction = new ItemAction(owner, holder, item, 6);
        DialogHelper.show((android.content.Context) owner.context, itemAction);
        return false;
    }
}
