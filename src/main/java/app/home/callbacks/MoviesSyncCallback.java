/*
 * Serves GlossyActivity's movie sync and a login result. onLoginResult stores the credentials and
 * session key and sets islogged when the status is "1". For any kind but 0, onStart shows the
 * dialog and the movie bar and schedules a NotificationCheckTask. onEnd completes the movie sync
 * by animating the bar out on success or clearing date_movies on failure.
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
import app.iptv.cache.StreamCache;
import utils.ListIndexUtils;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ui.GlossyActivity;

public final class MoviesSyncCallback implements ResponseHandler, ResultCallback {

    public final GlossyActivity activity;
    public final int kind;

    public MoviesSyncCallback(GlossyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onLoginResult(String resultStatus, AuthRequest request, AuthResult response, String strMsg) {

        GlossyActivity activity = this.activity;
        // The finishing check comes first, so the cache is not written once the activity is
        // closing. resultStatus must not be null.
        if (!activity.isFinishing() && resultStatus.equals("1")) {
            activity.streamCache.saveAuth(request, response);
            activity.streamCache.saveSessionKey(strMsg);
            StreamCache sharedPref = activity.streamCache;
            SharedPreferences.Editor editor = (SharedPreferences.Editor) sharedPref.editor;
            editor.putBoolean("islogged", true);
            // apply commits the editor's changes to memory at once and writes them to disk in the
            // background without blocking the caller.
            editor.apply();
        }
    }

    @Override
    public final void onStart() {

        switch (kind) {
            case 0: {
                // Kind 0 shows nothing, so the dialog and the movie bar stay as they were.
                return;
            }
            default: {
                GlossyActivity activity = this.activity;
                activity.progressDialog.show();
                activity.findViewById(R.id.tv_movie_loding_bar_text).setVisibility(View.VISIBLE);
                activity.movieProgressBar.setVisibility(View.VISIBLE);
                // The counter is reset to 0 so that the ticker posted from onEnd, which stops at
                // 100, can run again after an earlier sync.
                activity.movieProgress = 0;
                activity.movieProgressBar.setProgress(activity.movieProgress);
                activity.movieHandler.postDelayed(new NotificationCheckTask(this, 8), 20);
            }
        }
    }

    @Override
    public void onEnd(String resultStatus, String message) {

        // onEnd ignores kind and always works on the movie views and date_movies.
        GlossyActivity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (resultStatus.equals("1")) {
            // ProgressTicker2 kind 5 falls to its default branch. That branch steps movieProgress
            // every 10 ms, hides the bar at 99 and stops at 100, without saving the date itself.
            activity.movieHandler.postDelayed(new ProgressTicker2(activity, 5), 10);
            activity.streamCache.saveDate("date_movies");
            activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", Boolean.FALSE);
            Toast.makeText(activity, activity.getString(R.string.success_updated), Toast.LENGTH_SHORT).show();
        } else {
            activity.streamCache.clearDate("date_movies");
            activity.updateSectionState(ListIndexUtils.readDateFlag(activity.streamCache, "date_movies"), "date_movies", Boolean.TRUE);
            activity.movieProgressBar.setVisibility(View.GONE);
            if (resultStatus.equals("3")) {
                Toasty.makeText(activity, Boolean.TRUE, message, 0);
            } else {
                Toast.makeText(activity, activity.getString(R.string.error_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
