package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.iptv.cache.StreamCache;
import app.iptv.loader.ContentLoader;
import interfaces.ResultCallback;
import lantevik.welmetro.R;
import prefs.AppPreferences;

/**
 * Small shared helpers: list index bounds, boolean preference checks, one-entry bundles and the
 * loaded-date flags and section tiles of the home screens.
 */
public final class ListIndexUtils {

    private ListIndexUtils() {
    }

    /**
     * Bounds index to the list: at least min, at most list.size() - fromEnd. Callers pass 1 and
     * 0, so an index past the end gives the last item and a negative one the first.
     */
    public static int clamp(List<?> list, int fromEnd, int index, int min) {
        return Math.max(min, Math.min(index, list.size() - fromEnd));
    }

    public static int wrapIndex(List<?> list, int fromEnd, int index, int min) {
        return clamp(list, fromEnd, index, min);
    }

    /** True when the stored boolean (or defValue when unset) equals expected. */
    public static boolean prefEquals(SharedPreferences prefs, String key, boolean defValue, Boolean expected) {
        return expected.equals(prefs.getBoolean(key, defValue));
    }

    public static boolean getBooleanPref(SharedPreferences prefs, String key, boolean defValue, Boolean expected) {
        return prefEquals(prefs, key, defValue, expected);
    }

    public static boolean getBoolean(SharedPreferences prefs, String key, boolean defValue, boolean expected) {
        return prefs.getBoolean(key, defValue) == expected;
    }

    /** A bundle holding one string, e.g. the ad request extra ("npa", "1"). */
    public static Bundle buildBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle buildAdExtras(String key, String value) {
        return buildBundle(key, value);
    }

    public static Bundle createBundle(String key, String value) {
        return buildBundle(key, value);
    }

    /** Puts value under key and returns nextKey, so calls can be nested to fill a map. */
    @SuppressWarnings("unchecked")
    public static int putEntry(long value, HashMap map, int key, int nextKey) {
        map.put(key, value);
        return nextKey;
    }

    public static int putAndNextKey(long value, HashMap map, int key, int nextKey) {
        return putEntry(value, map, key, nextKey);
    }

    public static boolean containsText(String text, String part, boolean ignoreCase) {
        if (ignoreCase) {
            return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
        }
        return text.contains(part);
    }

    /** True when flag equals value, compared with expected. */
    public static boolean isFlagSet(String flag, String value, Boolean expected) {
        return expected.equals(value.equals(flag));
    }

    public static void setWindowBackground(Dialog dialog, int resId) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(resId);
        }
    }

    /** True when a load date is stored for the section key (date_tv, date_movies, date_series). */
    public static Boolean getDateFlag(AppPreferences prefs, String key) {
        return !prefs.getDateValue(key).isEmpty();
    }

    public static Boolean getDateState(AppPreferences prefs, String key) {
        return getDateFlag(prefs, key);
    }

    public static Boolean readDateFlag(StreamCache helper, String key) {
        return !helper.getDate(key).isEmpty();
    }

    /** The prompt followed by the section's stored date (nothing when none is stored). */
    public static String getDateLabel(AppPreferences prefs, String key, StringBuilder prompt) {
        return prompt.append(prefs.getDateValue(key)).toString();
    }

    /**
     * A home's section tile (key date_tv, date_movies or date_series): a section not loaded yet
     * is loaded; a loaded one opens its screen, live TV and movies with pageType "online".
     */
    public static void openSection(Activity activity, StreamCache helper, String key, Class<?> screen, Runnable load) {
        if (helper.getDate(key).isEmpty()) {
            load.run();
            return;
        }
        Intent intent = new Intent(activity, screen);
        if (!key.equals("date_series")) {
            intent.putExtra("pageType", "online");
        }
        activity.startActivity(intent);
    }

    /**
     * A home's date row for one section (date_tv, date_movies, else series): a check and no text
     * when hasDate is TRUE, else the error icon and the "not updated" prompt. Null counts as false.
     */
    public static void showDateState(Activity activity, Boolean hasDate, String type) {
        ImageView icon;
        TextView text;
        switch (type) {
            case "date_tv":
                icon = activity.findViewById(R.id.iv_tv_date_icon);
                text = activity.findViewById(R.id.one_ui_tv_date_text);
                break;
            case "date_movies":
                icon = activity.findViewById(R.id.iv_movies_date_icon);
                text = activity.findViewById(R.id.one_ui_movies_date_text);
                break;
            default:
                icon = activity.findViewById(R.id.iv_series_date_icon);
                text = activity.findViewById(R.id.one_ui_series_date_text);
                break;
        }
        icon.setImageResource(Boolean.TRUE.equals(hasDate) ? R.drawable.baseline_check_circle_24 : R.drawable.baseline_error_24);
        text.setText(Boolean.TRUE.equals(hasDate) ? "" : activity.getString(R.string.plz_select_date));
    }

    /**
     * Loads one home section (ContentLoader mode 0 live TV, 1 movies, 2 series). Offline only a
     * toast shows. On success the section's date is saved, on failure it is cleared; either way its
     * date row follows, and "3" shows the server's message.
     */
    public static void loadSection(BaseActivity activity, StreamCache helper, ProgressDialog progressDialog, int mode) {
        if (!NetworkUtils.isConnected(activity)) {
            Toasty.makeText(activity, Boolean.TRUE, activity.getString(R.string.connect_stable), 0);
            return;
        }
        String key = new String[]{"date_tv", "date_movies", "date_series"}[mode];
        new ContentLoader(activity, new ResultCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onEnd(String result, String message) {
                if (activity.isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if (result.equals("1")) {
                    helper.saveDate(key);
                    showDateState(activity, readDateFlag(helper, key), key);
                    Toast.makeText(activity, activity.getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                } else {
                    helper.clearDate(key);
                    showDateState(activity, readDateFlag(helper, key), key);
                    if (result.equals("3")) {
                        Toasty.makeText(activity, true, message, 0);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, mode).execute();
    }
}
