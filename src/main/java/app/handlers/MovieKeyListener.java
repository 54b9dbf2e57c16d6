/*
 * Gives D-pad navigation to a vertical list: mode 0 drives the category list of a MovieActivity,
 * and any other mode drives the season list of a SeriesActivity. On key down, up and down move the
 * adapter's selected position by one, clamped to the list, record it in lastSelectedIndex and
 * scroll to it. Center or enter commit the selection through selectCategory or selectSeason. The
 * two branches differ only in the activity and fields they use, so they need to be changed
 * together.
 */
package app.handlers;

import android.view.KeyEvent;
import android.view.View;

import androidx.nemosofts.BaseActivity;

import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SeriesActivity;

public final class MovieKeyListener implements View.OnKeyListener {

    public final int mode;
    public final BaseActivity activity;

    public MovieKeyListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0:
                int defaultMode = MovieActivity.defaultMode;
                // The cast depends on mode: a listener built with mode 0 must be given a
                // MovieActivity, or this throws ClassCastException.
                MovieActivity activity = (MovieActivity) this.activity;
                // Only ACTION_DOWN is handled; key-up events return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With no adapter or an empty list, every key-down is still consumed without
                    // any change.
                    if (activity.categoryAdapter != null && !activity.categories.isEmpty()) {
                        int size = activity.categories.size();
                        int pos = activity.categoryAdapter.selectedPosition;
                        // A negative selectedPosition means nothing is selected. The position is
                        // restored from lastSelectedIndex, or else from selectedIndex clamped into
                        // 0..size-1. For example, size 5 and selectedIndex 9 give min(9, 4) = 4.
                        if (pos < 0) {
                            pos = activity.lastSelectedIndex >= 0 ? activity.lastSelectedIndex : Math.max(0, Math.min(activity.selectedIndex, size - 1));
                            activity.categoryAdapter.setSelectedPosition(pos);
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // At the last item, for example pos 4 of 5, next stays 4 and nothing
                            // changes. The key is still consumed, so focus stays on the list.
                            int next = Math.min(pos + 1, size - 1);
                            if (next != pos) {
                                activity.lastSelectedIndex = next;
                                activity.categoryAdapter.setSelectedPosition(next);
                                activity.scrollToPosition(next);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up at position 0 stays at 0 and is consumed in the same way.
                            int prev = Math.max(pos - 1, 0);
                            if (prev != pos) {
                                activity.lastSelectedIndex = prev;
                                activity.categoryAdapter.setSelectedPosition(prev);
                                activity.scrollToPosition(prev);
                            }
                        } else {
                            // Any other key, such as left or right, returns false so it can move
                            // focus elsewhere.
                            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                                return false;
                            }
                            // The position is read again after the recovery above; if it is still
                            // negative, the key is not consumed.
                            int finalPos = activity.categoryAdapter.selectedPosition;
                            if (finalPos < 0) {
                                return false;
                            }
                            activity.lastSelectedIndex = finalPos;
                            activity.selectCategory(finalPos);
                        }
                    }
                    return true;
                }
                return false;
            default:
                // The default mode needs a SeriesActivity and mirrors the movie branch for
                // seasons.
                int initialValue = SeriesActivity.INITIAL_VALUE;
                SeriesActivity seriesScreen = (SeriesActivity) this.activity;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (seriesScreen.seasonAdapter != null && !seriesScreen.seasonItems.isEmpty()) {
                        int size = seriesScreen.seasonItems.size();
                        int pos = seriesScreen.seasonAdapter.selectedPosition;
                        if (pos < 0) {
                            pos = seriesScreen.lastSelectedIndex >= 0 ? seriesScreen.lastSelectedIndex : Math.max(0, Math.min(seriesScreen.selectedIndex, size - 1));
                            seriesScreen.seasonAdapter.setSelectedPosition(pos);
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            int next = Math.min(pos + 1, size - 1);
                            if (next != pos) {
                                seriesScreen.lastSelectedIndex = next;
                                seriesScreen.seasonAdapter.setSelectedPosition(next);
                                seriesScreen.scrollToPosition(next);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            int prev = Math.max(pos - 1, 0);
                            if (prev != pos) {
                                seriesScreen.lastSelectedIndex = prev;
                                seriesScreen.seasonAdapter.setSelectedPosition(prev);
                                seriesScreen.scrollToPosition(prev);
                            }
                        } else {
                            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                                return false;
                            }
                            int finalPos = seriesScreen.seasonAdapter.selectedPosition;
                            if (finalPos < 0) {
                                return false;
                            }
                            seriesScreen.lastSelectedIndex = finalPos;
                            seriesScreen.selectSeason(finalPos);
                        }
                    }
                    return true;
                }
                return false;
        }
    }
}
