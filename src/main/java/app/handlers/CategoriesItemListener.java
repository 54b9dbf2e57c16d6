/*
 * Serves a category list in two ways. Selecting a position asks the activity's loader to load it.
 * Clicking a category opens an EPG screen for it with cat_id and cat_name extras, and the stored
 * is_theme_epg preference decides which EPG screen opens.
 */
package app.handlers;

import android.content.Intent;
import android.content.SharedPreferences;

import app.welmetro.adapter.PositionListener;
import callback.ItemClickListener;
import lantevik.welmetro.activity.CategoriesActivity;
import lantevik.welmetro.activity.EPGOneActivity;
import lantevik.welmetro.activity.EPGTwoActivity;
import model.CategoryItem;

public final class CategoriesItemListener implements ItemClickListener, PositionListener {

    public final CategoriesActivity activity;

    public CategoriesItemListener(CategoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        activity.loader.load(position);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent;

        // is_theme_epg defaults to 2 when unset. Only the value 1 opens EPGOneActivity; 2 and
        // every other value open EPGTwoActivity.
        if (((SharedPreferences) activity.preferences.sharedPreferences).getInt("is_theme_epg", 2) == 1) {
            intent = new Intent(activity, EPGOneActivity.class);
        } else if (((SharedPreferences) activity.preferences.sharedPreferences).getInt("is_theme_epg", 2) == 2) {
            intent = new Intent(activity, EPGTwoActivity.class);
        } else {
            intent = new Intent(activity, EPGTwoActivity.class);
        }

        intent.putExtra("cat_id", ((CategoryItem) activity.items.get(position)).categoryId);
        intent.putExtra("cat_name", ((CategoryItem) activity.items.get(position)).categoryName);
        activity.startActivity(intent);
    }
}
