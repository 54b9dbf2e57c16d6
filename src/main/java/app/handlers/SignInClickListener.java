package app.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.nemosofts.utils.NetworkUtils;

import app.executor.AppHelper;
import app.iptv.loader.SaveTask;
import app.welmetro.helpers.DispatchTask;
import model.DnsEntry;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.SignInActivity;
import lantevik.welmetro.activity.SignInCodeActivity;
import lantevik.welmetro.activity.SignInDeviceActivity;
import lantevik.welmetro.activity.TrialAccountActivity;

/**
 * Buttons of SignInActivity: 0 connects with the form (or the chosen DNS entry), 1 opens the
 * device login, 2 the activation code ("oven") screen and 3 the free trial.
 */
public final class SignInClickListener implements View.OnClickListener {

    public final int mode;
    public final SignInActivity activity;

    public SignInClickListener(SignInActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                connect();
                break;
            case 1:
                open(SignInDeviceActivity.class);
                break;
            case 2:
                open(SignInCodeActivity.class);
                break;
            default:
                open(TrialAccountActivity.class);
                break;
        }
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("from", "");
        activity.startActivity(intent);
    }

    /**
     * Entry 0 of the DNS list ("External") logs in against the typed host and port; any other
     * entry against its base URL, with the form hidden. The result goes to DispatchTask kind 2,
     * whose source tells an Xtream login ("xtream") from a stream login.
     */
    private void connect() {
        String userName = activity.etUserName.getText().toString().trim();
        String password = activity.etPassword.getText().toString();
        String url;
        int dnsIndex = activity.dnsAdapter == null ? 0 : activity.dnsAdapter.selectedIndex;
        if (dnsIndex > 0) {
            url = ((DnsEntry) activity.dnsAdapter.items.get(dnsIndex)).baseUrl;
        } else {
            url = activity.etHostUrl.getText().toString().trim();
            if (isEmpty(activity.etHostUrl, url)) {
                return;
            }
            String port = activity.etPort.getText().toString().trim();
            if (!port.isEmpty()) {
                url = url + ":" + port;
            }
        }
        if (isEmpty(activity.etUserName, userName) || isEmpty(activity.etPassword, password)) {
            return;
        }
        if (!NetworkUtils.isConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
            return;
        }
        String source = Boolean.TRUE.equals(activity.isXuiMode) ? "xtream" : "stream";
        new SaveTask(new DispatchTask(activity, source, userName, userName, password, url, 2), url,
                AppHelper.buildUrl(userName, password)).execute();
    }

    private boolean isEmpty(EditText field, String text) {
        field.setError(null);
        if (TextUtils.isEmpty(text)) {
            field.setError(AppHelper.errorText(activity.getString(R.string.err_cannot_empty)));
            field.requestFocus();
            return true;
        }
        return false;
    }
}
