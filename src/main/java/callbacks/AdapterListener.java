package callbacks;

import java.util.ArrayList;

import app.handlers.MultiCallback;
import app.player.ui.UrlResolver;
import app.welmetro.adapter.ImageRowHolder;
import app.welmetro.ui.ItemHolder;
import dialog.ConfirmCallback;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.SingleStreamActivity;
import model.SingleUrl;

/**
 * Listener handed to list adapters: type says which screen and list it serves, target is that
 * screen and items the list shown, which the click handlers (ClickListener, ItemClickListener)
 * read back. Types: 12 cast of a movie, 15 player choices, 16 settings entries, 13 the stream URL
 * of an episode (target the player, items the episode id), 17 the confirmed removal of a saved
 * single stream (target its ItemHolder, items the row's ImageRowHolder).
 */
public final class AdapterListener implements UrlResolver, ConfirmCallback {

    public final int type;
    public final Object target;
    public final Object items;

    public AdapterListener(int type, Object target, Object items) {
        this.type = type;
        this.target = target;
        this.items = items;
    }

    /** Type 13: server/series/user/pass/id.ext. */
    @Override
    public String resolveUrl(String extension) {
        ExoPlayerActivity activity = (ExoPlayerActivity) target;
        return activity.mSharedPref.getServerUrl() + "series/" + activity.mSharedPref.getUserName() + "/"
                + activity.mSharedPref.getUserPassword() + "/" + items + extension;
    }

    /** Type 17: deletes the long-pressed single stream from the single table and the list. */
    @Override
    public void onConfirm() {
        ItemHolder adapter = (ItemHolder) target;
        int position = ((ImageRowHolder) items).getBindingAdapterPosition();
        SingleStreamActivity activity = (SingleStreamActivity) ((MultiCallback) adapter.callback).target;
        SingleUrl single = (SingleUrl) ((ArrayList) adapter.items).remove(position);
        activity.appDataStore.database.delete("single", "id=?", new String[]{single.id});
        adapter.notifyItemRemoved(position);
        activity.refreshStreamView();
    }
}
