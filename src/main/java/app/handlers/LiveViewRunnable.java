/*
 * Runs one deferred step for the live player's sliding channel panel or channel list, picked by
 * mode. Mode 5 slides the panel in from the left over 220 ms and hands off to mode 2, which
 * settles focus. Modes outside 0 to 5 slide the panel out over 200 ms and hand off to mode 0,
 * which hides and resets it. Mode 1 requests the next page when the list is scrolled to its end,
 * mode 3 focuses the channel list, and mode 4 prepares the player.
 */
package app.handlers;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.welmetro.activity.ExoPlayerLiveActivity;

public final class LiveViewRunnable implements Runnable {

    public final ExoPlayerLiveActivity activity;
    public final int mode;

    public LiveViewRunnable(ExoPlayerLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            // Translation, alpha and layer type go back to their defaults after hiding, so the
            // next slide-in starts from a known state.
            activity.channelPanel.setVisibility(View.GONE);
            activity.channelPanel.setTranslationX(0.0F);
            activity.channelPanel.setAlpha(1f);
            activity.channelPanel.setLayerType(View.LAYER_TYPE_NONE, null);
            // Focus goes back to the player, whether or not the controller is shown.
            activity.requestPlayerFocus();
        } else if (mode == 1) {
            RecyclerView.LayoutManager lm = activity.channelList.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager glm = (LinearLayoutManager) lm;
                // spanCount is the number of laid-out children, at least 1. A page is requested
                // when the last visible row is the last item or when every item fits. For example,
                // 8 children and 6 channels loads more.
                int spanCount = Math.max(1, glm.getChildCount());
                int lastVisible = glm.findLastVisibleItemPosition();
                ArrayList list = activity.channels;
                if (lastVisible >= list.size() - 1 || list.size() <= spanCount) {
                    activity.loadNextPage();
                }
            }
        } else if (mode == 2) {
            // The hardware layer used during the slide-in is dropped first.
            activity.channelPanel.setLayerType(View.LAYER_TYPE_NONE, null);
            if (activity.channelPanelShown) {
                ArrayList ch = activity.channels;
                ArrayList cats = activity.categories;
                // With channels loaded, category highlighting is turned off, the channel selection
                // and category focus are cleared, and the EPG list gets focus. With no channels
                // and autoSelect off, category highlighting is turned on and the channel list is
                // focused instead.
                if (activity.channelList != null && activity.channelAdapter != null && !ch.isEmpty()) {
                    if (activity.categoryAdapter != null) {
                        try {
                            activity.categoryAdapter.setSelectionEnabled(false);
                        } catch (Throwable t) {
                        }
                    }
                    activity.clearChannelSelection();
                    if (activity.categoryList != null) {
                        activity.categoryList.clearFocus();
                    }
                    activity.focusEpgList();
                } else if (!activity.autoSelect && activity.channelPanel != null && activity.categoryList != null && activity.categoryAdapter != null && !cats.isEmpty()) {
                    try {
                        activity.categoryAdapter.setSelectionEnabled(true);
                    } catch (Throwable t) {
                    }
                    activity.focusChannelList();
                }
            }
            // restoring is cleared after every slide-in, even when channelPanelShown is false by
            // then.
            activity.restoring = false;
        } else if (mode == 3) {
            activity.channelList.requestFocus();
        } else if (mode == 4) {
            activity.preparePlayer(true);
        } else if (mode == 5) {
            float startX;
            float width = activity.channelPanel.getWidth();
            // Width falls back from the laid-out width to the measured width to the screen width,
            // so a panel not yet laid out still starts fully off-screen to the left.
            if (width == 0.0F) {
                width = (float) activity.channelPanel.getMeasuredWidth();
            }
            if (width == 0.0F) {
                width = (float) activity.channelPanel.getResources().getDisplayMetrics().widthPixels;
            }
            startX = -width;
            activity.channelPanel.setTranslationX(startX);
            activity.channelPanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            activity.channelPanel.animate().translationX(0.0F).setDuration(220L).setInterpolator(new DecelerateInterpolator()).withEndAction(new LiveViewRunnable(activity, 2)).start();
        } else {
            float startX;
            float width = activity.channelPanel.getWidth();
            if (width == 0.0F) {
                width = (float) activity.channelPanel.getMeasuredWidth();
            }
            if (width == 0.0F) {
                width = (float) activity.channelPanel.getResources().getDisplayMetrics().widthPixels;
            }
            startX = -width;
            // The layer stays hardware during the slide-out, and mode 0 resets it when the
            // animation ends.
            activity.channelPanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            activity.channelPanel
                    .animate()
                    .translationX(startX)
                    .setDuration(200L)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new LiveViewRunnable(activity, 0))
                    .start();
        }
    }
}
