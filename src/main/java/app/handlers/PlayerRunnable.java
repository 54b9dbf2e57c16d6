/*
 * Reloads media in the ExoPlayerActivity held as its router's host, skipping the call when that
 * activity is already finishing.
 */
package app.handlers;

import java.net.CookieManager;

import lantevik.welmetro.activity.ExoPlayerActivity;

// kind 0 prepares the player with false, any other kind with true.
public final class PlayerRunnable implements Runnable {

    public final PlayerEventRouter owner;
    public final int kind;

    public PlayerRunnable(PlayerEventRouter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The finishing check keeps media from loading into a screen that is being closed. The
     * router's host must be an ExoPlayerActivity, or the cast throws.
     */
    @Override
    public final void run() {
        PlayerEventRouter router = this.owner;
        switch (kind) {
            case 0:
                ExoPlayerActivity activity = (ExoPlayerActivity) router.host;
                if (!activity.isFinishing()) {
                    CookieManager cookieManager = ExoPlayerActivity.cookieManager;
                    activity.loadMedia(false);
                    return;
                }
                return;
            default:
                ExoPlayerActivity activity2 = (ExoPlayerActivity) router.host;
                if (!activity2.isFinishing()) {
                    CookieManager cookieManager2 = ExoPlayerActivity.cookieManager;
                    activity2.loadMedia(true);
                    return;
                }
                return;
        }
    }
}
