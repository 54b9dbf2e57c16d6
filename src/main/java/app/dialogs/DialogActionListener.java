package app.dialogs;

import android.app.Activity;
import android.view.View;

import app.welmetro.listener.ActionCallback;
import dialogs.DialogHelper;

/**
 * Buttons of DialogActivity's update dialog (ActionCallback type 20): 0 the close icon, 1 the
 * close button. The update is required, so both close the app.
 */
public final class DialogActionListener implements View.OnClickListener {

    public final int action;
    public final ActionCallback listener;

    public DialogActionListener(ActionCallback listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismissDialog();
        ((Activity) listener.target).finishAffinity();
    }
}
