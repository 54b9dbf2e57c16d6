package action;

import app.iptv.cache.StreamDatabase;
import app.welmetro.adapter.MultiTypeAdapter;
import dialog.ConfirmCallback;
import lantevik.welmetro.activity.UsersListActivity;
import model.Source;

/**
 * Confirmed from a long press on a saved source of the users list: deletes the source and its
 * data (StreamDatabase.deleteUserData) and takes its row off the list.
 */
public final class LongPressAction implements ConfirmCallback {

    public final MultiTypeAdapter adapter;
    public final int position;
    public final int kind;

    public LongPressAction(MultiTypeAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        if (position < 0 || position >= adapter.items.size()) {
            return;
        }
        Source source = (Source) adapter.items.get(position);
        // In the users list adapter (type 5) isTvBox holds the StreamDatabase.
        ((StreamDatabase) adapter.isTvBox).deleteUserData(source.id);
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        if (adapter.context instanceof UsersListActivity) {
            ((UsersListActivity) adapter.context).updateEmptyState();
        }
    }
}
