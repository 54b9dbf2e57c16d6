/*
 * Filters an activity's list as the user types; the case id chooses which of eight activities owns
 * the watcher and which adapter field of it is filtered. Only onTextChanged acts: it casts owner
 * to that activity, reads the adapter field and, if it is set, passes the full current text to a
 * filter. afterTextChanged and beforeTextChanged do nothing in any case. Three kinds of filter are
 * used: an AdapterFilter created on first use and kept on an ItemAdapter, one kept on an
 * ItemHolder, or the filter a CategoryAdapter returns from getFilter.
 */
package app.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.nemosofts.BaseActivity;

import app.welmetro.adapter.AdapterFilter;
import app.welmetro.adapter.CategoryAdapter;
import app.welmetro.adapter.ItemAdapter;
import app.welmetro.ui.ItemHolder;
import lantevik.welmetro.activity.CatchUpActivity;
import lantevik.welmetro.activity.CatchUpLiveActivity;
import lantevik.welmetro.activity.CategoriesActivity;
import lantevik.welmetro.activity.FilterActivity;
import lantevik.welmetro.activity.FilterPlaylistActivity;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SeriesActivity;

/**
 * A {@link TextWatcher} that filters an activity's adapter with the text typed so far.
 */
public final class TextFilterWatcher implements TextWatcher {

    /**
     * Must match owner's real class, because onTextChanged casts owner by this id; a mismatch
     * throws ClassCastException on the first keystroke.
     */
    public final int caseId;
    public final BaseActivity owner;

    public TextFilterWatcher(BaseActivity owner, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
    }

    /**
     * Does nothing for any case id.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (caseId) {
            case 0: // CatchUpActivity
                break;
            case 1: // CatchUpLiveActivity
                break;
            case 2: // CategoriesActivity
                break;
            case 3: // FilterActivity
                break;
            case 4: // FilterPlaylistActivity
                break;
            case 5: // LocalStorageActivity
                break;
            case 6: // MovieActivity
                break;
            default: // SeriesActivity
                break;
        }
    }

    /**
     * Likewise does nothing for any case id.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (caseId) {
            case 0: // CatchUpActivity
                break;
            case 1: // CatchUpLiveActivity
                break;
            case 2: // CategoriesActivity
                break;
            case 3: // FilterActivity
                break;
            case 4: // FilterPlaylistActivity
                break;
            case 5: // LocalStorageActivity
                break;
            case 6: // MovieActivity
                break;
            default: // SeriesActivity
                break;
        }
    }

    /**
     * charSequence holds the whole field text, not just the changed span, so each keystroke
     * filters again from the full query, and start, before and count go unused.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (caseId) {
            case 0: { // CatchUpActivity
                CatchUpActivity activity = (CatchUpActivity) owner;
                ItemAdapter adapter = activity.adapter;
                // While the adapter is still null the typed text is dropped, and this watcher does
                // not retry once an adapter appears.
                if (adapter != null) {
                    if (adapter.filter == null) {
                        // Created on first use and stored on the adapter, so later keystrokes
                        // reuse the same filter; it is built with mode 0, while the ItemHolder
                        // cases use 2 and 3.
                        adapter.filter = new AdapterFilter(adapter, 0);
                    }
                    adapter.filter.filter(charSequence);
                }
                return;
            }
            case 1: { // CatchUpLiveActivity
                CatchUpLiveActivity activity = (CatchUpLiveActivity) owner;
                ItemHolder holder = activity.itemHolder;
                if (holder != null) {
                    if (holder.primaryFilter == null) {
                        // An ItemHolder has two filter slots: CatchUpLiveActivity uses
                        // primaryFilter with mode 2, and LocalStorageActivity uses secondaryFilter
                        // with mode 3.
                        holder.primaryFilter = new AdapterFilter(holder, 2);
                    }
                    ((AdapterFilter) holder.primaryFilter).filter(charSequence);
                }
                return;
            }
            case 2: { // CategoriesActivity
                CategoriesActivity activity = (CategoriesActivity) owner;
                // This activity keeps its ItemAdapter in categoryAdapter rather than in adapter.
                ItemAdapter adapter = activity.categoryAdapter;
                if (adapter != null) {
                    if (adapter.filter == null) {
                        adapter.filter = new AdapterFilter(adapter, 0);
                    }
                    adapter.filter.filter(charSequence);
                }
                return;
            }
            case 3: { // FilterActivity
                FilterActivity activity = (FilterActivity) owner;
                CategoryAdapter categoryAdapter = activity.categoryAdapter;
                if (categoryAdapter != null) {
                    // CategoryAdapter supplies its own filter through getFilter, so nothing is
                    // created or stored here. FilterActivity, FilterPlaylistActivity,
                    // MovieActivity and SeriesActivity each read it from a differently named
                    // field.
                    categoryAdapter.getFilter().filter(charSequence);
                }
                return;
            }
            case 4: { // FilterPlaylistActivity
                FilterPlaylistActivity activity = (FilterPlaylistActivity) owner;
                CategoryAdapter categoryAdapter = activity.adapter;
                if (categoryAdapter != null) {
                    categoryAdapter.getFilter().filter(charSequence);
                }
                return;
            }
            case 5: { // LocalStorageActivity
                LocalStorageActivity activity = (LocalStorageActivity) owner;
                ItemHolder holder = activity.adapter;
                if (holder != null) {
                    if (holder.secondaryFilter == null) {
                        holder.secondaryFilter = new AdapterFilter(holder, 3);
                    }
                    ((AdapterFilter) holder.secondaryFilter).filter(charSequence);
                }
                return;
            }
            case 6: { // MovieActivity
                MovieActivity activity = (MovieActivity) owner;
                CategoryAdapter categoryAdapter = activity.categoryAdapter;
                if (categoryAdapter != null) {
                    categoryAdapter.getFilter().filter(charSequence);
                }
                return;
            }
            default: { // SeriesActivity
                // Any id above 6, or below 0, lands here and casts owner to SeriesActivity.
                SeriesActivity activity = (SeriesActivity) owner;
                CategoryAdapter categoryAdapter = activity.seasonAdapter;
                if (categoryAdapter != null) {
                    categoryAdapter.getFilter().filter(charSequence);
                }
                return;
            }
        }
    }
}
