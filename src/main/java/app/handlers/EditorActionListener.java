/*
 * Handles the keyboard's editor action for the search fields of nine activities, and ordinal
 * chooses which one host is cast to: 0 to 7 map to fixed activities and any other value to
 * SeriesActivity. Most branches hide the soft keyboard whenever some view has focus, whatever
 * actionId is. Branches 3, 4 and 7 act only on IME_ACTION_SEARCH, and branch 7 then runs the
 * search. Every branch yields true, so the action is reported as consumed. host must be an
 * instance of the activity its ordinal maps to, or the cast throws ClassCastException on the first
 * editor action.
 */
package app.handlers;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.Objects;

import androidx.nemosofts.BaseActivity;
import lantevik.welmetro.activity.CatchUpActivity;
import lantevik.welmetro.activity.CatchUpLiveActivity;
import lantevik.welmetro.activity.CategoriesActivity;
import lantevik.welmetro.activity.FilterActivity;
import lantevik.welmetro.activity.FilterPlaylistActivity;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SearchActivity;
import lantevik.welmetro.activity.SeriesActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Fixed at construction; it picks the branch in onEditorAction and so the activity type that
     * host is cast to.
     */
    public final int ordinal;
    public final BaseActivity host;

    /**
     * ordinal must match host's class: new EditorActionListener(searchActivity, 7) reaches the
     * SearchActivity branch, while passing 7 with a MovieActivity fails the cast when the user
     * presses the action key.
     */
    public EditorActionListener(final BaseActivity host, final int ordinal) {
        this.ordinal = ordinal;
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return switch (ordinal) {
            case 0 -> {
                int i = CatchUpActivity.NO_FLAGS;
                final CatchUpActivity activity = (CatchUpActivity) host;
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The focused view only supplies the window token for hiding the keyboard; when
                // nothing has focus the keyboard is left as it is and the action is still
                // consumed.
                View view = activity.getCurrentFocus();
                if (view != null) {
                    // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                yield true;
            }
            case 1 -> {
                int i = CatchUpLiveActivity.NO_FLAGS;
                final CatchUpLiveActivity activity = (CatchUpLiveActivity) host;
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                yield true;
            }
            case 2 -> {
                int i = CategoriesActivity.NO_FLAGS;
                final CategoriesActivity activity = (CategoriesActivity) host;
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Focus moves to the list, if it can take focus, and this happens only when a
                    // focused view was found above.
                    activity.recyclerView.requestFocus();
                }
                yield true;
            }
            case 3 -> {
                int i = FilterActivity.DEFAULT_INDEX;
                final FilterActivity activity = (FilterActivity) host;
                // Other action ids skip this block and still yield true, so they are consumed
                // without hiding the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Unlike the view != null branches, this one expects a focused view:
                    // requireNonNull throws NullPointerException if none has focus when search is
                    // pressed.
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                yield true;
            }
            case 4 -> {
                int i = FilterPlaylistActivity.DEFAULT_INDEX;
                final FilterPlaylistActivity activity = (FilterPlaylistActivity) host;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                yield true;
            }
            case 5 -> {
                int i = LocalStorageActivity.defaultMode;
                final LocalStorageActivity activity = (LocalStorageActivity) host;
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // As in the categories branch, focus passes to the list only after a focused
                    // view had its keyboard hidden.
                    activity.recyclerView.requestFocus();
                }
                yield true;
            }
            case 6 -> {
                int i = MovieActivity.defaultMode;
                final MovieActivity activity = (MovieActivity) host;
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                yield true;
            }
            case 7 -> {
                int i = SearchActivity.DEFAULT_INDEX;
                final SearchActivity activity = (SearchActivity) host;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Objects.requireNonNull(activity.getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // search() runs after the keyboard is hidden and only for IME_ACTION_SEARCH;
                    // any other action in this branch does nothing but is still consumed.
                    activity.search();
                }
                yield true;
            }
            // Covers every ordinal other than 0 to 7, negatives included, so any such value needs
            // a SeriesActivity host.
            default -> {
                int i = SeriesActivity.INITIAL_VALUE;
                final SeriesActivity activity = (SeriesActivity) host;
                final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                yield true;
            }
        };
    }

}
