package transition;

import lantevik.welmetro.activity.OpenVPNActivity;

/**
 * Posted to the VPN screen's UI thread once the config URL has answered (kind 8): goes on with the
 * downloaded config and the typed user name (name) and password (value), as a picked .ovpn file does.
 */
public class VpnConfigTask implements Runnable {

    public final OpenVPNActivity activity;
    public final String name;
    public final String value;
    public final int kind;

    public VpnConfigTask(OpenVPNActivity activity, String name, String value, int kind) {
        this.activity = activity;
        this.name = name;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.startVpn(activity.configText, name, value);
    }
}
