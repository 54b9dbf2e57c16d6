/*
 * Handles two separate click actions chosen by kind, and owner, view and id hold different objects
 * for each. For kind 0, a checkbox row flips its CategoryItem's selected flag and redraws the
 * check icon. It then adds or removes that category id in the filter table for the
 * FilterCategoriesActivity page type, and shows a toast. For other kinds, the text typed into a
 * MessageDialog is checked, and if it is not blank and the device is online, a post_report request
 * runs on a BackgroundTask that reports to a ReportCallback.
 */
package app.welmetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.cache.ItemLoader;
import dialog.MessageDialog;
import handlers.ReportCallback;
import app.welmetro.listener.ActionCallback;
import app.iptv.loader.BackgroundTask;
import model.CategoryItem;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.FilterCategoriesActivity;
import prefs.AppPreferences;
import okhttp3.RequestBody;

// kind 0 toggles a category in the filter, otherwise the report text is sent
public final class ActionClickListener implements View.OnClickListener {

    /**
     * 0 selects the category toggle, and every other value selects the report send.
     */
    public final int kind;
    /**
     * For kind 0, owner is a MixedListAdapter, view is a CategoryItem and id is a CheckItemHolder.
     * For other kinds, owner is a MessageDialog, view is an EditText and id is the String passed
     * to buildRequest.
     */
    public final Object owner;
    public final Object view;
    public final Object id;

    public ActionClickListener(Object owner, Object view, Object id, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MixedListAdapter adapter = (MixedListAdapter) owner;
                CategoryItem item = (CategoryItem) this.view;
                // Flips selected in place and keeps the new value, so the icon and the filter
                // change below follow the same flip.
                boolean selected = item.selected ^= true;
                ((CheckItemHolder) id).icon.setImageResource(Boolean.TRUE.equals(selected) ? R.drawable.round_check_box_24 : R.drawable.round_check_box_outline_blank_24);
                boolean checked = item.selected;
                // Reaching the activity works only when the adapter was built with its
                // ActionCallback constructor, which stores that callback as context.
                FilterCategoriesActivity activity = (FilterCategoriesActivity) ((ActionCallback) adapter.context).target;
                // isForResult is set on every toggle, even one that undoes an earlier toggle.
                activity.isForResult = true;
                String pageType = activity.categoryType;
                String catId = item.categoryId;
                // Table choice: series goes to filter_series, movie goes to filter_movie, and any
                // other page type goes to filter_live.
                if (!pageType.equals("series")) {
                    if (!pageType.equals("movie")) {
                        if (checked) {
                            activity.database.addFilter("filter_live", catId);
                        } else {
                            activity.database.removeFilter("filter_live", catId);
                        }
                    } else if (checked) {
                        activity.database.addFilter("filter_movie", catId);
                    } else {
                        activity.database.removeFilter("filter_movie", catId);
                    }
                } else if (checked) {
                    activity.database.addFilter("filter_series", catId);
                } else {
                    activity.database.removeFilter("filter_series", catId);
                }
                Toasty.makeText(activity, activity.getString(checked ? R.string.filter_category_saved : R.string.filter_category_removed), 1);
                break;
            }
            default: {
                MessageDialog dialog = (MessageDialog) owner;
                EditText text = (EditText) this.view;
                // The blank check uses trimmed text, but the message sent below keeps its spaces,
                // so "  hi " passes and is sent as "  hi ".
                boolean empty = text.getText().toString().trim().isEmpty();
                Context context = (Activity) dialog.activity;
                if (empty) {
                    text.setError(context.getString(R.string.please_enter_text));
                    text.requestFocus();
                } else {
                    String message = text.getText().toString();
                    // When offline, nothing is sent and the dialog stays as it is; the short toast
                    // is the only feedback.
                    if (!NetworkUtils.isConnected(context)) {
                        Toast.makeText(context, context.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
                    } else {
                        ReportCallback callback = new ReportCallback(dialog, 3);
                        AppPreferences prefs = (AppPreferences) dialog.prefs;
                        String userName = prefs.getUserName();
                        String password = prefs.getUserPassword();
                        // The stored user name and password go into the request body with id as
                        // the target and the typed message.
                        RequestBody body = ((ItemLoader) dialog.apiHelper).buildRequest("post_report", (String) id, message, userName, password);
                        new BackgroundTask(callback, body).execute();
                    }
                }
                break;
            }
        }
    }
}
