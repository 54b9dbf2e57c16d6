package app.dialogs;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.DialogActivity;
import lantevik.welmetro.activity.LauncherActivity;

/**
 * Buttons of DialogActivity's blocking notices: 0 the update dialog's retry (starts the app again
 * from the launcher), 2 the developer-options dialog's button (opens the developer settings);
 * the others (1 and 2's close icon, 3/4 VPN, 5/6 maintenance) close the app.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final int action;
    public final DialogActivity activity;

    public DialogClickListener(DialogActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissDialog();
        switch (action) {
            case 0: {
                Intent intent = new Intent(activity, LauncherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 2:
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                activity.finishAffinity();
                break;
            default:
                activity.finishAffinity();
                break;
        }
    }
}
