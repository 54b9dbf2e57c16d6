/*
 * Saves the general settings screen to preferences when the save button is clicked. It then swaps
 * the content for the animation view and posts ActivityActionRunnable mode 7 to run after 500 ms.
 * The saved values come from the four views passed in and from the activity's liveLimit and
 * movieLimit fields.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.SettingGeneralActivity;

public final class SettingGeneralSaveListener implements View.OnClickListener {

    public final SettingGeneralActivity activity;
    public final EditText agentNameField;
    public final CheckBox autoplayEpgCheck;
    public final CheckBox categoriesOrderCheck;
    public final CheckBox splashAudioCheck;

    public SettingGeneralSaveListener(SettingGeneralActivity activity,
                                      EditText agentNameField,
                                      CheckBox autoplayEpgCheck,
                                      CheckBox categoriesOrderCheck,
                                      CheckBox splashAudioCheck) {
        this.activity = activity;
        this.agentNameField = agentNameField;
        this.autoplayEpgCheck = autoplayEpgCheck;
        this.categoriesOrderCheck = categoriesOrderCheck;
        this.splashAudioCheck = splashAudioCheck;
    }

    @Override
    public void onClick(View v) {
        // All puts share one editor, and each apply commits what has been put so far.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.preferences.editor;
        editor.putString("agent_name", agentNameField.getText().toString());
        editor.apply();
        // The EPG autoplay flag is written only when the login type is not "playlist"; otherwise
        // any stored value is left in place.
        if (!activity.preferences.getLoginType().equals("playlist")) {
            editor.putBoolean("is_autoplay_epg", autoplayEpgCheck.isChecked());
            editor.apply();
        }
        // The categories order flag is written through the stream cache rather than through this
        // editor.
        activity.streamCache.putBooleanPref("is_categories_order", categoriesOrderCheck.isChecked());
        editor.putBoolean("splash_audio", splashAudioCheck.isChecked());
        editor.apply();
        editor.putInt("live_limit", activity.liveLimit);
        editor.putInt("movie_limit", activity.movieLimit);
        editor.apply();
        activity.findViewById(R.id.ll_content).setVisibility(View.GONE);
        activity.findViewById(R.id.ll_anim).setVisibility(View.VISIBLE);
        new Handler().postDelayed(new ActivityActionRunnable(activity, 7), 500L);
    }
}
