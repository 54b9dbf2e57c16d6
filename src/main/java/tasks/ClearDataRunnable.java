package tasks;

import androidx.nemosofts.material.Toasty;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.SettingClearDataActivity;

/**
 * Posted by the clear-data screen once its progress dialog shows: deletes the signed-in user's
 * rows of one table (recent_live, recent_movie, recent_series, movie_seek or epi_seek), then
 * closes the dialog and reports the cleared entry by its label.
 */
public final class ClearDataRunnable implements Runnable {

    public final SettingClearDataActivity activity;
    public final String table;
    public final String label;
    public final int kind;

    public ClearDataRunnable(SettingClearDataActivity activity, String table, String label, int kind) {
        this.activity = activity;
        this.table = table;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            activity.dataStore.database.delete(table, "user_id=?", new String[]{activity.dataStore.session.getUserId()});
        } catch (Exception ignored) {
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        Toasty.makeText(activity, label + " - " + activity.getResources().getString(R.string.clear_data) + " Success", 1);
    }
}
