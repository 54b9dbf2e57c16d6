/*
 * Handles clicks on the VPN screen, with the case id choosing the action. Ids 0 and 1 swap which
 * of the connected and disconnected panels is shown, id 2 validates the sign-in fields and starts
 * a connection, and any other id opens a chooser for a configuration file.
 */
package app.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.Toasty;

import app.executor.AppHelper;
import app.welmetro.listener.TaskRunnable;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.OpenVPNActivity;

/**
 * Click listeners for {@code OpenVPNActivity}. Each case handles a different view.
 */
public final class VpnClickListener implements View.OnClickListener {

    public final int caseId;
    public final OpenVPNActivity activity;

    public VpnClickListener(OpenVPNActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        OpenVPNActivity activity = this.activity;
        switch (caseId) {
            case 0: {
                int classInit = OpenVPNActivity.DEFAULT_INDEX;
                activity.findViewById(R.id.ll_vpn_connected).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.ll_vpn_disconnected).setVisibility(View.GONE);
                return;
            }
            case 1: {
                int classInit = OpenVPNActivity.DEFAULT_INDEX;
                activity.findViewById(R.id.ll_vpn_connected).setVisibility(View.GONE);
                activity.findViewById(R.id.ll_vpn_disconnected).setVisibility(View.VISIBLE);
                return;
            }
            case 2: {
                OpenVPNActivity owner = this.activity;
                TextView username = owner.usernameInput;
                username.setError(null);
                owner.passwordInput.setError(null);
                String enteredUsername = username.getText().toString();
                String password = owner.passwordInput.getText().toString();
                String configFile = owner.serverInput.getText().toString();
                // flag decides whether to stop and focus a field. It stays true only when the
                // server field is visible and empty; otherwise it takes the value of cancel.
                boolean flag = true;
                boolean cancel;
                View view;
                if (TextUtils.isEmpty(password)) {
                    owner.passwordInput.setError(AppHelper.toErrorText(owner.getString(R.string.err_cannot_empty)));
                    cancel = true;
                    view = null;
                } else if (password.endsWith(" ")) {
                    owner.passwordInput.setError(AppHelper.toErrorText(owner.getString(R.string.err_password_space)));
                    cancel = true;
                    view = null;
                } else {
                    cancel = false;
                    view = null;
                }
                if (TextUtils.isEmpty(enteredUsername)) {
                    username.setError(AppHelper.toErrorText(owner.getString(R.string.err_cannot_empty)));
                    cancel = true;
                }
                if (cancel) {
                    // Focus goes to the first field in error, password before username.
                    view = owner.passwordInput.getError() != null ? owner.passwordInput : (username.getError() != null ? username : null);
                }
                // A visible, empty server field always stops the submit. Focus then goes to the
                // password if it has an error, else to the field chosen above, else to the server
                // field.
                if (owner.serverInput.getVisibility() == View.VISIBLE && TextUtils.isEmpty(configFile)) {
                    owner.serverInput.setError(AppHelper.toErrorText(owner.getString(R.string.err_cannot_empty)));
                    if (owner.passwordInput.getError() != null) {
                        view = owner.passwordInput;
                    } else if (view == null) {
                        view = owner.serverInput;
                    }
                } else {
                    flag = cancel;
                }
                // Example: username empty, password "abc", server hidden. cancel is true and view
                // is the username field, so flag becomes cancel, true, and only focus moves. With
                // all fields valid and the server hidden, flag is false and the stored configText,
                // if any, is used.
                if (flag && view != null) {
                    view.requestFocus();
                } else if (owner.serverInput.getVisibility() == View.VISIBLE) {
                    // With the server field shown, its value and the credentials go to
                    // TaskRunnable on a new plain thread instead of configText.
                    new Thread(new TaskRunnable(owner, configFile, enteredUsername, password, 6)).start();
                } else if (!owner.configText.isEmpty()) {
                    owner.startVpn(owner.configText, enteredUsername, password);
                } else {
                    // Reached when the server field is hidden and no configuration text has been
                    // loaded.
                    Toasty.makeText(owner, Boolean.TRUE, "Failed to fetch VPN configuration.", 0);
                }
                return;
            }
            default: {
                // The background changes before the chooser opens; the picked file comes back
                // through filePickerLauncher.
                activity.statusView.setBackgroundResource(R.drawable.bg_file_pick);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/x-openvpn-profile", "text/plain"});
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                Intent chooser = Intent.createChooser(intent, "Select VPN Configuration File");
                activity.filePickerLauncher.launch(chooser);
            }
        }
    }
}
