/*
 * Loads data for one of four screens and then fills that screen's views. checkExpiry first puts
 * the chosen screen into its loading state and then calls the superclass. runTask gathers results
 * into the activity's matches list (case 0) or into this task's own list (cases 1 to 3). It
 * returns "1" when its branch finishes and "0" after an exception. onResult never reads that
 * string: it builds a new adapter from whatever was gathered, or shows the empty state when
 * nothing was, and every branch first returns early if the activity is finishing.
 */
package app.handlers;

import android.view.View;

import androidx.nemosofts.BaseActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.executor.TaskExecutor;
import app.welmetro.adapter.MixedListAdapter;
import app.welmetro.adapter.MultiTypeAdapter;
import model.CatchUpItem;
import app.welmetro.item.DateItem;
import app.welmetro.listener.ActionCallback;
import state.PlaybackState;
import app.welmetro.ui.ChannelAdapter;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.CatchUpEpgActivity;
import lantevik.welmetro.activity.EPGOneActivity;
import lantevik.welmetro.activity.EPGTwoActivity;
import lantevik.welmetro.activity.RadioActivity;

/**
 * Async loader for the various EPG / radio activities.
 *
 * <ul>
 *   <li>case 0: {@code CatchUpEpgActivity}, keeps the entries of the chosen {@link DateItem}.</li>
 *   <li>case 1: {@code EPGOneActivity}, loads into an inner {@code ArrayList}.</li>
 *   <li>case 2: {@code EPGTwoActivity}, loads into an inner {@code ArrayList}.</li>
 *   <li>case 3: {@code RadioActivity}, loads into an inner {@code ArrayList}.</li>
 * </ul>
 */
public final class AsyncLoadTask extends TaskExecutor {

    /**
     * Set by the constructor that was called, 0 to 3. runTask, onResult and checkExpiry all switch
     * on it and cast activity to the matching type, so it always agrees with the activity's real
     * class.
     */
    public final int caseId;
    public final BaseActivity activity;

    /**
     * For case 0 this is the DateItem whose id is compared with each entry's day. For cases 1 to 3
     * it is a new, empty ArrayList that runTask appends to and onResult then copies into the
     * activity.
     */
    public final Serializable data;

    // case 0
    public AsyncLoadTask(CatchUpEpgActivity activity, DateItem key) {
        this.caseId = 0;
        this.activity = activity;
        this.data = key;
    }

    // case 1
    public AsyncLoadTask(EPGOneActivity activity) {
        this.caseId = 1;
        this.activity = activity;
        this.data = new ArrayList<>();
    }

    // case 2
    public AsyncLoadTask(EPGTwoActivity activity) {
        this.caseId = 2;
        this.activity = activity;
        this.data = new ArrayList<>();
    }

    // case 3
    public AsyncLoadTask(RadioActivity activity) {
        this.caseId = 3;
        this.activity = activity;
        this.data = new ArrayList<>();
    }

    /**
     * ret stays "0" unless the chosen branch completes without an exception; no branch rethrows,
     * so failures reach onResult only as missing items.
     */
    @Override
    public final String runTask() {
        String ret = "0";
        switch (caseId) {
            case 0: {
                CatchUpEpgActivity act = (CatchUpEpgActivity) activity;
                // An entry whose date fails to parse gives null and is skipped; any other failure
                // ends the loop and returns "0", with matches still holding what was added before it.
                try {
                    // Each parsed start time is formatted as year-month-day text, so the DateItem
                    // id must use the same pattern to match.
                    DateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    for (int i = 0; i < act.arrayList.size(); i++) {
                        // Parsing begins at index 0 with the activity's epgFormat and stops at the
                        // first character the pattern cannot take, so a start string with a valid
                        // prefix and trailing text still yields a date.
                        Date entryDate = act.epgFormat.parse(((CatchUpItem) act.arrayList.get(i)).start, new ParsePosition(0));
                        if (entryDate != null) {
                            String entryDay = myFormat.format(entryDate);
                            // Only an exact string match with the id keeps an entry; an entry that
                            // appears twice in arrayList is added twice.
                            if (((DateItem) this.data).id.equals(entryDay)) {
                                act.matches.add((CatchUpItem) act.arrayList.get(i));
                            }
                        }
                    }
                    ret = "1";
                } catch (Exception ignored) {
                }
                return ret;
            }
            case 1: {
                try {
                    ArrayList<Object> arrayList = (ArrayList<Object>) this.data;
                    EPGOneActivity act = (EPGOneActivity) activity;
                    // The live channels of act.channelId go into this task's list, not straight
                    // into the activity. If the loader throws, nothing is added and onResult sees
                    // an empty list.
                    arrayList.addAll(act.epgLoader.getLiveChannelsByCategory(act.channelId));
                    ret = "1";
                } catch (Exception ignored) {
                }
                return ret;
            }
            case 2: {
                try {
                    ArrayList<Object> loadedChannels = (ArrayList<Object>) this.data;
                    EPGTwoActivity act = (EPGTwoActivity) activity;
                    loadedChannels.addAll(act.epgLoader.getLiveChannelsByCategory(act.channelId));
                    ret = "1";
                } catch (Exception ignored) {
                }
                return ret;
            }
            // Reached only with caseId 3, set by the RadioActivity constructor; on success it
            // returns "1" directly instead of through ret.
            default: {
                try {
                    ((ArrayList<Object>) this.data).addAll(((RadioActivity) activity).radioLoader.getRadioStreams());
                    return "1";
                } catch (Exception ignored) {
                }
                return ret;
            }
        }
    }

    /**
     * result is ignored; each branch picks between the list and the empty state by whether any
     * items were gathered.
     */
    @Override
    public final void onResult(Object result) {
        switch (caseId) {
            case 0: {
                CatchUpEpgActivity act = (CatchUpEpgActivity) activity;
                // Returning here leaves a finishing activity's views untouched when a load
                // completes after the user has left.
                if (act.isFinishing()) {
                    return;
                }
                act.loadingView.setVisibility(View.GONE);
                // With no entry on the chosen day the list stays hidden, as checkExpiry left it,
                // and setEmpty(false) is called instead.
                if (act.matches.isEmpty()) {
                    act.setEmpty(false);
                    return;
                }
                RecyclerView mRecyclers = act.findViewById(R.id.rv_catchup_epg);
                // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed; nested scrolling is
                // turned off for this list.
                mRecyclers.setLayoutManager(new LinearLayoutManager(act, 1, false));
                mRecyclers.setNestedScrollingEnabled(false);
                // A new adapter over act.matches is built on each load, given the 24-hour setting
                // read at this moment and an EpgActivityHolder that wraps the activity.
                mRecyclers.setAdapter(new MixedListAdapter(act.sharedPref.is24HourFormat(), act.matches, new EpgActivityHolder(act)));
                mRecyclers.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                EPGOneActivity act = (EPGOneActivity) activity;
                if (act.isFinishing()) {
                    return;
                }
                act.progressView.setVisibility(View.GONE);
                ArrayList items = (ArrayList) this.data;
                if (items.isEmpty()) {
                    act.findViewById(R.id.ll_epg_list).setVisibility(View.GONE);
                    act.findViewById(R.id.ll_epg_empty).setVisibility(View.VISIBLE);
                    return;
                }
                // Appends to act.items rather than replacing it, so any items already there stay
                // ahead of the new ones.
                act.items.addAll(items);
                act.adapter = new MultiTypeAdapter(act, act.items, new ActionCallback(act, 22));
                act.recyclerView.setAdapter(act.adapter);
                // selectedIndex is set before notifyDataSetChanged, so the rebind draws the
                // selected row; refreshView then runs against the new adapter.
                act.adapter.selectedIndex = act.selectedPosition;
                act.adapter.notifyDataSetChanged();
                act.refreshView();
                return;
            }
            case 2: {
                EPGTwoActivity act = (EPGTwoActivity) activity;
                if (act.isFinishing()) {
                    return;
                }
                act.progressView.setVisibility(View.GONE);
                ArrayList loadedChannels = (ArrayList) this.data;
                if (loadedChannels.isEmpty()) {
                    act.findViewById(R.id.ll_epg_list).setVisibility(View.GONE);
                    act.findViewById(R.id.ll_epg_empty).setVisibility(View.VISIBLE);
                    return;
                }
                act.items.addAll(loadedChannels);
                act.adapter = new MultiTypeAdapter(act, act.items, new ActionCallback(act, 23));
                act.recyclerView.setAdapter(act.adapter);
                // Unlike case 1, selectPosition runs before the adapter's selectedIndex is set.
                act.selectPosition(act.selectedPosition);
                act.adapter.selectedIndex = act.selectedPosition;
                act.adapter.notifyDataSetChanged();
                // The action view gets this click handler only when channels were loaded; on the
                // empty path it keeps whatever listener it had.
                act.findViewById(R.id.view_epg_action).setOnClickListener(new ClickHandler(act, 1));
                return;
            }
            default: {
                RadioActivity act = (RadioActivity) activity;
                if (act.isFinishing()) {
                    return;
                }
                act.progressDialog.dismiss();
                ArrayList loadedStations = (ArrayList) this.data;
                if (loadedStations.isEmpty()) {
                    act.updateEmptyState();
                    return;
                }
                act.stations.addAll(loadedStations);
                // PlaybackState is static and shared: the position is reset to the first station,
                // and this screen's stations are appended to radioList, which is not cleared here.
                PlaybackState.radioPosition = 0;
                PlaybackState.radioList.addAll(act.stations);
                // prepareList runs before the adapter is set; updateEmptyState runs on both paths,
                // here after the adapter is in place.
                act.prepareList();
                act.channelList.setAdapter(new ChannelAdapter(act, act.stations, new ActionCallback(act, 29)));
                act.updateEmptyState();
            }
        }
    }

    /**
     * Puts the chosen screen into its loading state first, then hands on to the superclass's
     * checkExpiry.
     */
    @Override
    public final void checkExpiry() {
        switch (caseId) {
            case 0: {
                CatchUpEpgActivity act = (CatchUpEpgActivity) activity;
                act.loadingView.setVisibility(View.VISIBLE);
                act.recyclerView.setVisibility(View.GONE);
                act.findViewById(R.id.rv_catchup_epg).setVisibility(View.GONE);
                // runTask only appends to matches, so clearing it here keeps the entries of a
                // previously chosen day out of this load.
                if (!act.matches.isEmpty()) {
                    act.matches.clear();
                }
            }
            break;
            case 1:
                ((EPGOneActivity) activity).progressView.setVisibility(View.VISIBLE);
                break;
            case 2:
                ((EPGTwoActivity) activity).progressView.setVisibility(View.VISIBLE);
                break;
            default:
                ((RadioActivity) activity).progressDialog.show();
                break;
        }
        // Called last, once the views already show their loading state.
        super.checkExpiry();
    }
}
