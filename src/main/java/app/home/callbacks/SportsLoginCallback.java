/*
 * Drives the live TV load on SportsActivity. For action 0, onStart opens the progress dialog,
 * shows the TV loading views and schedules a SearchTask given this callback; onLoginResult stores
 * the returned credentials, and onEnd closes the dialog and reports the result. The activity's
 * tvProgress, tvBar and tvHandler are shared with SportsProgressRunnable, which onEnd starts so
 * that it animates the bar and then hides the loading views. onLoginResult and onEnd return at
 * once if the activity is finishing.
 */
package app.home.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import callback.ResponseHandler;
import interfaces.ResultCallback;
import model.AuthRequest;
import model.AuthResult;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.SportsActivity;
import utils.ListIndexUtils;
import loaders.SearchTask;

public final class SportsLoginCallback implements ResultCallback, ResponseHandler {
    public final SportsActivity activity;
    private final int action;

    public SportsLoginCallback(SportsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    private void doNothing() {
    }

    @Override
    public void onLoginResult(String success, AuthRequest appPreferencesLogin, AuthResult serverPreferences, String deviceKey ) {
        SportsActivity activity = this.activity;
        if (activity.isFinishing()) return;
        // Only a result of "1" is stored: the auth data, the session key and an islogged flag of
        // true, written with apply, which saves in the background.
        if (success.equals("1")) {
            activity.streamCache.saveAuth(appPreferencesLogin, serverPreferences);
            activity.streamCache.saveSessionKey(deviceKey);
            SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.streamCache.editor;
            editor.putBoolean("islogged", true);
            editor.apply();
        }
    }

    @Override
    public void onEnd(String success, String msg) {
        SportsActivity activity = this.activity;
        if (activity.isFinishing()) return;
        activity.progressDialog.dismiss();
        // On "1" the bar resumes from the current tvProgress and step 1 of SportsProgressRunnable
        // ticks it to 100 before hiding the TV views; the date is then saved and the section state
        // refreshed with false.
        if (success.equals("1")) {
            activity.tvBar.setProgress(activity.tvProgress);
            activity.tvHandler.postDelayed(new SportsProgressRunnable(activity, 1), 10);
            activity.streamCache.saveDate("date_tv");
            activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", false);
            Toast.makeText(activity, activity.getString(R.string.live_tv_updated), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result clears the saved date so the section counts as not loaded and
            // refreshes the state with true; code "3" shows the message that came with it, and any
            // other code shows a generic error.
            activity.streamCache.clearDate("date_tv");
            activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_tv"), "date_tv", true);
            activity.tvBar.setVisibility(View.GONE);
            if (success.equals("3")) {
                Toasty.makeText(activity, true, msg, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(activity, activity.getString(R.string.error_msg_delete_cache), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onStart() {
        SportsActivity activity = this.activity;
        // Only action 0 does work on start. It shows the dialog, reveals the TV section, resets
        // progress to 0 and starts SearchTask with code 22 after 20 ms.
        switch (action) {
            case 0:
                activity.progressDialog.show();
                activity.findViewById(R.id.layout_live_tv).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_tv_category).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_tv_epg).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layout_tv_all).setVisibility(View.VISIBLE);
                activity.tvBar.setVisibility(View.VISIBLE);
                // Resetting to 0 is needed because SportsProgressRunnable advances only while
                // tvProgress is below 100; a 100 left over from an earlier load would leave the
                // bar still and the loading views shown.
                activity.tvProgress = 0;
                activity.tvBar.setProgress(0);
                activity.tvHandler.postDelayed(new SearchTask(this, 22), 20);
                break;
            default:
                break;
        }
    }

}
