/*
 * Click handler for the single-URL screen: mode 0 validates the name and stream URL and starts a
 * StreamUpdateTask with the trimmed values, and any other mode switches the app to
 * SingleStreamActivity.
 */
package app.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.executor.AppHelper;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.AddSingleURLActivity;
import lantevik.welmetro.activity.SingleStreamActivity;

public final class AddSingleURLClickListener implements View.OnClickListener {

    public final int mode;
    public final AddSingleURLActivity activity;

    public AddSingleURLClickListener(AddSingleURLActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Both errors are cleared first, so a field fixed since the last attempt stops
                // showing one.
                activity.nameInput.setError(null);
                activity.urlInput.setError(null);
                String name = activity.nameInput.getText().toString().trim();
                String streamUrl = activity.urlInput.getText().toString().trim();
                // The values are trimmed before the check, so "  " becomes "" and fails. The name
                // is checked first, and only the first empty field gets an error and focus.
                if (TextUtils.isEmpty(name)) {
                    activity.nameInput.setError(AppHelper.errorText(activity.getString(R.string.err_cannot_empty)));
                    activity.nameInput.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(streamUrl)) {
                    activity.urlInput.setError(AppHelper.errorText(activity.getString(R.string.err_cannot_empty)));
                    activity.urlInput.requestFocus();
                    return;
                } else {
                    // Each branch returns, so control never falls through into the navigation
                    // case.
                    new StreamUpdateTask(activity, name, streamUrl).execute();
                    return;
                }
            default:
                int i = AddSingleURLActivity.DEFAULT_VALUE;
                // The login type is recorded before navigating. CLEAR_TOP plus finish leaves
                // SingleStreamActivity on top without this screen behind it.
                activity.preferences.setLoginType("single_stream");
                activity.startActivity(new Intent(activity, SingleStreamActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                return;
        }
    }
}
