package action;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.List;

import app.iptv.cache.StreamDatabase;
import app.welmetro.adapter.DownloadAdapter;
import app.welmetro.adapter.ProgramViewHolder;
import dialog.ConfirmCallback;
import lantevik.welmetro.activity.DownloadActivity;
import model.DownloadItem;

/**
 * Confirmed from a download's long press: deletes the download (its video file, its saved icon
 * and its download_movie row) and takes its row off the list.
 */
public final class ItemAction implements ConfirmCallback {

    public final DownloadAdapter owner;
    public final ProgramViewHolder holder;
    public final DownloadItem item;
    public final int kind;

    public ItemAction(DownloadAdapter owner, ProgramViewHolder holder, DownloadItem item, int kind) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        Context context = (Context) owner.context;
        // The video is stored under the temp path, with or without its container extension.
        if (item.videoUrl != null) {
            new File(item.videoUrl).delete();
            new File(item.videoUrl + "." + item.container).delete();
        }
        if (item.streamIcon != null) {
            String iconPath = Uri.parse(item.streamIcon).getPath();
            if (iconPath != null) {
                new File(iconPath).delete();
            }
        }
        try {
            StreamDatabase.getInstance(context).database.delete("download_movie", "stream_id=?", new String[]{item.streamId});
        } catch (Exception ignored) {
        }
        List items = owner.items;
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            owner.notifyItemRemoved(position);
        }
        if (owner.callback.target instanceof DownloadActivity) {
            ((DownloadActivity) owner.callback.target).setEmpty();
        }
    }
}
