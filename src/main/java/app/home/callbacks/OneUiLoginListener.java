/*
 * Serves both a login request and the movie list load on the one-UI screen. onLoginResult stores
 * the auth data, the session key and an "islogged" flag when the result is "1". onStart, in any
 * mode but 0, shows the dialog, resets the movie bar and posts a ProgressTicker with code 17.
 * onEnd then records success or failure for "date_movies" the same way as the other list
 * callbacks.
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
import lantevik.welmetro.activity.ui.OneUIActivity;
import utils.ListIndexUtils;

public final class OneUiLoginListener implements ResponseHandler, ResultCallback {

    public final int mode;
    public final OneUIActivity activity;

    public OneUiLoginListener(OneUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onLoginResult(String result, AuthRequest request, AuthResult authResult, String key) {
        if (activity.isFinishing()) {
            return;
        }
        // Only result "1" writes anything; other results leave the stored login untouched.
        if (result.equals("1")) {
            activity.streamCache.saveAuth(request, authResult);
            activity.streamCache.saveSessionKey(key);
            // The cache's editor field is cast to SharedPreferences.Editor; apply() commits in the
            // background without blocking the caller.
            SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.streamCache.editor;
            editor.putBoolean("islogged", true);
            editor.apply();
        }
    }

    @Override
    public void onEnd(String result, String response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (result.equals("1")) {
            // OneUiProgressRunner mode 0 continues the movie bar from the current count up to 100,
            // one step every 10 ms, and hides it at 99.
            activity.moviesHandler.postDelayed(new OneUiProgressRunner(activity, 0), 10);
            activity.streamCache.saveDate("date_movies");
            activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", false);
            Toast.makeText(activity, activity.getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
        } else {
            activity.streamCache.clearDate("date_movies");
            activity.updateDateState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", true);
            activity.moviesProgress.setVisibility(View.GONE);
            if (result.equals("3")) {
                Toasty.makeText(activity, true, response, 0);
            } else {
                Toast.makeText(activity, activity.getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onStart() {
        switch (mode) {
            // Mode 0 shows neither the dialog nor the bar.
            case 0:
                break;
            default:
                activity.progressDialog.show();
                activity.findViewById(R.id.cvCircularMO).setVisibility(View.VISIBLE);
                activity.moviesProgress.setVisibility(View.VISIBLE);
                // Resetting to 0 matters because the runner stops as soon as the counter is 100.
                activity.moviesProgressCount = 0;
                activity.moviesProgress.setProgress(activity.moviesProgressCount);
                activity.moviesHandler.postDelayed(new ProgressTicker(this, 17), 20);
                break;
        }
    }

    private void onReady() {
        // Unused
    }
}
