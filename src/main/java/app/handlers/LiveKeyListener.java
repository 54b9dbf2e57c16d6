/*
 * Moves the highlight through the live player's category list or channel list with the D-pad. On
 * key-down, both modes consume the event, even for an empty list. The exception is a non-empty
 * list, where keys other than Up and Down return false after the hide timer is reset. Key-up
 * always returns false. Category mode moves the current category and updates its selection.
 * Channel mode moves the highlighted channel, drops fast repeats, and asks for the next page when
 * Down is pressed on the last row.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.welmetro.listener.DispatchRunnable;
import state.PlaybackState;
import utils.ListIndexUtils;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;

public final class LiveKeyListener implements View.OnKeyListener {

    public final ExoPlayerLiveActivity activity;
    public final int mode; // 0 = category key, 1 = channel key

    public LiveKeyListener(ExoPlayerLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (mode == 0) {
            boolean result = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                result = true;
                ArrayList list = activity.categories;
                if (!list.isEmpty()) {
                    activity.resetHideTimer();
                    // The starting row is the stored index passed through ListIndexUtils.clamp.
                    // When a row has focus, its adapter position replaces that index, so the move
                    // starts from the row the user sees.
                    int current = ListIndexUtils.clamp(list, 1, activity.currentCategoryIndex, 0);
                    View focused = activity.categoryList.getFocusedChild();
                    if (focused != null) {
                        RecyclerView.ViewHolder recycle = activity.categoryList.getChildViewHolder(focused);
                        int realPos = (recycle != null) ? recycle.getBindingAdapterPosition() : -1;
                        if (realPos != -1) {
                            current = realPos;
                        }
                    }
                    int lastIndex = list.size() - 1;
                    int record;
                    // Moves stop at the ends. Down on the last of 10 categories keeps index 9, and
                    // Up on index 0 keeps 0; both are consumed without any update.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        record = Math.min(current + 1, lastIndex);
                    } else {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                            return false;
                        }
                        record = Math.max(current - 1, 0);
                    }
                    if (record == current) {
                        return result; // Already at boundary; consume the key
                    }
                    activity.currentCategoryIndex = record;
                    activity.categoryAdapter.setSelectedPosition(record);
                    activity.scrollCategoryTo(record, false);
                    activity.updateCategorySelection();
                    // After the index, adapter highlight, scroll and selection are updated, a
                    // DispatchRunnable with 25 is posted to run on the next animation frame.
                    activity.categoryList.postOnAnimation(new DispatchRunnable(activity.categoryList, 25));
                }
            }
            return result;
        } else {
            boolean result = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                result = true;
                ArrayList list = activity.channels;
                if (!list.isEmpty()) {
                    activity.resetHideTimer();
                    if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        return false;
                    }
                    long now = System.currentTimeMillis();
                    // Held keys (repeat count above 0) and presses less than 90 ms after the last
                    // accepted one are dropped. For example, presses at 0, 50 and 120 ms act at 0
                    // and 120, because only accepted presses update lastSeenMs.
                    if (event.getRepeatCount() > 0 || now - activity.lastSeenMs < 90L) {
                        return result; // Throttled repeat key event; consume but take no action
                    }
                    activity.lastSeenMs = now;

                    // The start row is found in fallback order: selectedChannelIndex, then the
                    // adapter's selectedPosition, then the focused row's adapter position, then
                    // the first visible row (or the queue index for other layout managers). Each
                    // step is used only while the previous ones gave a negative value.
                    int current = activity.selectedChannelIndex;
                    if (current < 0 && activity.channelAdapter != null) {
                        current = activity.channelAdapter.selectedPosition;
                    }

                    View focused = activity.channelList.getFocusedChild();
                    if (current < 0 && focused != null) {
                        RecyclerView.ViewHolder recycle = activity.channelList.getChildViewHolder(focused);
                        int realPos = (recycle != null) ? recycle.getBindingAdapterPosition() : -1;
                        if (realPos != -1) {
                            current = realPos;
                        }
                    }
                    if (current == -1 || current < 0) {
                        RecyclerView.LayoutManager lm = activity.channelList.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            current = Math.max(0, ((LinearLayoutManager) lm).findFirstVisibleItemPosition());
                        } else {
                            current = Math.max(0, PlaybackState.queueIndex);
                        }
                        // A fallback start row is written back to both the activity and the
                        // adapter, so later presses begin from it.
                        if (current >= 0) {
                            activity.selectedChannelIndex = current;
                            if (activity.channelAdapter != null) {
                                activity.channelAdapter.selectedPosition = current;
                            }
                        }
                    }

                    int maxIndex = list.size() - 1;
                    int record;
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (current == 0) {
                            return result; // Already at the first channel; consume
                        }
                        record = current - 1;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down on the last row requests the next page instead of moving, unless
                        // there is nothing more or a load is already running. pendingDirection is set to
                        // 1 only when a load is requested.
                        if (current == maxIndex) {
                            if (activity.canLoadMore && !activity.loading) {
                                activity.loadNextPage();
                                activity.pendingDirection = 1;
                            }
                            return result;
                        }
                        record = current + 1;
                    } else {
                        return false;
                    }
                    // wrapChannelIndex receives the direction, 1 for Down and -1 for Up. A
                    // negative result, or one equal to the start row, consumes the key without
                    // moving.
                    record = activity.wrapChannelIndex(record, keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? 1 : -1);
                    if (record < 0) {
                        return result;
                    }
                    if (record == current) {
                        return result;
                    }

                    // Any running scroll is stopped before the new row is selected and scrolled
                    // to. LiveViewRunnable mode 3 then requests focus on the channel list on the
                    // next animation frame.
                    activity.channelList.stopScroll();
                    activity.selectedChannelIndex = record;
                    activity.channelAdapter.setSelectedPosition(activity.selectedChannelIndex);
                    activity.scrollChannelTo(activity.selectedChannelIndex, false);
                    activity.channelList.postOnAnimation(new LiveViewRunnable(activity, 3));
                    activity.resetHideTimer();
                }
            }
            return result;
        }
    }
}
