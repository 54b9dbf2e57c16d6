package app.handlers;

import android.app.Activity;

import java.util.concurrent.CopyOnWriteArrayList;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.nemosofts.BaseActivity;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.FilterCategoriesActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.WebActivity;

/**
 * Back callback of the screens: the type picks the back action of the screen that registered it.
 * Holds a listener list that can be iterated while listeners are added or removed, because
 * CopyOnWriteArrayList copies on each write.
 */
public final class BackPressedHandler extends OnBackPressedCallback {

    public int type;
    public Object owner;
    public boolean enabled;
    public final CopyOnWriteArrayList listeners;

    public BackPressedHandler(boolean enabled) {
        super(enabled);
        this.enabled = enabled;
        this.listeners = new CopyOnWriteArrayList();
    }

    /**
     * Built from a FragmentManager it starts disabled. Built from a BaseActivity it starts enabled with the
     * given type.
     */
    public BackPressedHandler(FragmentManager fragmentManager) {
        this(false);
        this.type = 27;
        this.owner = fragmentManager;
    }

    public BackPressedHandler(BaseActivity activity, int type) {
        this(true);
        this.type = type;
        this.owner = activity;
    }

    /**
     * Does what the back key does on the screen of this type; other types close their activity.
     */
    @Override
    public void handleOnBackPressed() {
        switch (type) {
            case 3 -> {
                ExoPlayerActivity player = (ExoPlayerActivity) owner;
                if (player.isShowingInfoPanel || player.drawerOpen) player.closePanels();
                else player.finish();
            }
            case 4 -> ((ExoPlayerLiveActivity) owner).handleBack();
            case 5 -> ((FilterCategoriesActivity) owner).finishWithResult();
            case 6 -> DialogHelper.handleBack((Activity) owner);
            case 7, 10, 11, 14, 15, 23 -> DialogHelper.showExitDialog((Activity) owner);
            case 8 -> ((ProfileActivity) owner).handleExitPress();
            case 16 -> {
                WebActivity web = (WebActivity) owner;
                if (web.webView != null && web.webView.canGoBack()) web.webView.goBack();
                else web.finish();
            }
            case 27 -> ((FragmentManager) owner).popBackStackImmediate();
            default -> ((Activity) owner).finish();
        }
    }
}
