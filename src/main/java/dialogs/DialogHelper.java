package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.helper.ScreenSelectListener;
import app.welmetro.adapter.ValueListener;
import dialog.LogoutCallback;
import dialog.ConfirmCallback;
import dialog.OptionSelectedListener;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ProfileActivity;
import model.Option;
import prefs.AppPreferences;

/**
 * The app's small dialogs. The dialog on screen is kept in {@link #dialog} (screens that build
 * their own dialog store it there too), so {@link #dismiss()} can close it.
 */
public final class DialogHelper {

    public static Dialog dialog;

    private DialogHelper() {
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static void dismissDialog() {
        dismiss();
    }

    private static void showDialog(AlertDialog.Builder builder) {
        dismiss();
        dialog = builder.create();
        dialog.show();
    }

    /** Asks before leaving the app. */
    public static void showExitDialog(Activity activity) {
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Exit the app?")
                .setPositiveButton(android.R.string.ok, (d, which) -> activity.finishAffinity())
                .setNegativeButton(android.R.string.cancel, null));
    }

    /** Back on a home screen asks before leaving, as the exit dialog. */
    public static void handleBack(Activity activity) {
        showExitDialog(activity);
    }

    /** Asks before reloading a section (key date_tv, date_movies or date_series). */
    public static void showRefreshDialog(Activity activity, String key, ConfirmCallback callback) {
        int section = "date_movies".equals(key) ? R.string.lbl_movies
                : "date_series".equals(key) ? R.string.lbl_series : R.string.lbl_live_tv;
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(R.string.lbl_refresh)
                .setMessage(activity.getString(section))
                .setPositiveButton(R.string.lbl_refresh, (d, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, null));
    }

    public static void showConfirm(Activity activity, String key, ConfirmCallback callback) {
        showRefreshDialog(activity, key, callback);
    }

    /** Live TV has no data yet: offers to load it. */
    public static void showActionDialog(Activity activity, ConfirmCallback callback) {
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(R.string.lbl_live_tv)
                .setMessage(R.string.plz_select_date)
                .setPositiveButton(R.string.lbl_reload, (d, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, null));
    }

    /** Asks before signing out. */
    public static void showLogoutDialog(Activity activity, LogoutCallback callback) {
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(R.string.sign_out)
                .setMessage(R.string.sign_out)
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onLogout())
                .setNegativeButton(android.R.string.cancel, null));
    }

    public static void showPrompt(Activity activity, LogoutCallback callback) {
        showLogoutDialog(activity, callback);
    }

    public static void showDialog(Activity activity, LogoutCallback callback) {
        showLogoutDialog(activity, callback);
    }

    /**
     * Shown on a main screen after start: when the account is expired (state "2"), tells so and
     * offers the profile screen.
     */
    public static void showDialog(Activity activity) {
        if (!new AppPreferences(activity, 24).getActivationStatus().equals("2")) {
            return;
        }
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(R.string.lbl_expired)
                .setPositiveButton(android.R.string.ok,
                        (d, which) -> activity.startActivity(new Intent(activity, ProfileActivity.class)))
                .setNegativeButton(android.R.string.cancel, null));
    }

    /** A locked category or season: opens it at index only after the user confirms. */
    public static void showLockDialog(Activity activity, int index, ValueListener listener) {
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("This content is locked. Open it?")
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onItemSelected(index))
                .setNegativeButton(android.R.string.cancel, null));
    }

    public static void showDialog(Activity activity, int index, ValueListener listener) {
        showLockDialog(activity, index, listener);
    }

    /** Reload the current selection, or retry the whole load. */
    public static void showTypedDialog(Activity activity, int type, DialogListener listener) {
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.lbl_reload, (d, which) -> listener.onReload())
                .setNeutralButton(R.string.lbl_retry, (d, which) -> listener.onRetry())
                .setNegativeButton(android.R.string.cancel, null));
    }

    public static void show(Activity activity, int type, DialogListener listener) {
        showTypedDialog(activity, type, listener);
    }

    /** Asks before the given action runs. */
    public static void show(Context context, ConfirmCallback callback) {
        showDialog(new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage("Are you sure?")
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, null));
    }

    /**
     * Picks the multi-screen layout among the previews of screen_data 1 to 5; the pick goes to
     * saveScreenSetting, and closing without a pick shows the setting's layout again.
     */
    public static void show(Activity activity, ScreenSelectListener listener) {
        int[] previews = {R.drawable.ic_screen_7, R.drawable.ic_screen_4, R.drawable.ic_screen_6,
                R.drawable.ic_screen_8, R.drawable.ic_screen_5};
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < previews.length; i++) {
            int screen = i + 1;
            ImageView preview = new ImageView(activity);
            preview.setImageResource(previews[i]);
            preview.setFocusable(true);
            preview.setOnClickListener(v -> {
                dismiss();
                listener.saveScreenSetting(screen);
            });
            row.addView(preview, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(R.string.lbl_multi_screen)
                .setView(row)
                .setOnCancelListener(d -> listener.showScreenLayout())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.showScreenLayout()));
    }

    /** Single choice among options (model.Option); the chosen option's id goes to listener. */
    public static void showOptionDialog(Activity activity, ArrayList options, int selectedId, String title, OptionSelectedListener listener) {
        String[] names = new String[options.size()];
        int checked = -1;
        for (int i = 0; i < options.size(); i++) {
            Option option = (Option) options.get(i);
            names[i] = option.getName();
            if (option.getId() == selectedId) checked = i;
        }
        showDialog(new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    listener.onOptionSelected(((Option) options.get(which)).getId());
                    d.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null));
    }
}
