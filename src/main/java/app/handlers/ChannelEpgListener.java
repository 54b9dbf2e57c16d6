package app.handlers;

import androidx.nemosofts.utils.EncrypterUtils;

import java.util.ArrayList;

import app.callback.EpgLoadListener;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import model.EpgItem;

/**
 * Result of the short EPG request fetchShortEpg sends for one highlighted channel: the current
 * programme's title (Base64 from the panel) is cached for streamId, an empty or failed answer
 * caches an empty title, and the id leaves epgLoading so the channel can be asked for again.
 */
public final class ChannelEpgListener implements EpgLoadListener {

    public final ExoPlayerLiveActivity activity;
    public final String streamId;

    public ChannelEpgListener(ExoPlayerLiveActivity activity, String streamId) {
        this.activity = activity;
        this.streamId = streamId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(String result, ArrayList list) {
        activity.epgLoading.remove(streamId);
        if (activity.isFinishing()) return;
        String title = "";
        if ("1".equals(result) && list != null && !list.isEmpty()) {
            title = EncrypterUtils.decodeBase64(((EpgItem) list.get(0)).title);
        }
        ExoPlayerLiveActivity.updateEpgCache(activity, streamId, title);
    }
}
