/*
 * Runs the action of one settings tile on the settings screen. Most actions start another screen
 * through open; the terms and privacy tiles go through openPage to the web screen, the share tile
 * offers a text chooser, and the category filter and sign-out tiles first show a dialog from
 * DialogHelper. The activity given at construction is the context of every intent and the screen
 * the dialogs show on, and the action number picks the branch each time run is called.
 */
package callbacks;

import android.content.Intent;

import java.util.ArrayList;

import app.executor.AppHelper;
import app.welmetro.listener.ActionCallback;
import dialogs.DialogHelper;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.AboutUsActivity;
import lantevik.welmetro.activity.FilterCategoriesActivity;
import lantevik.welmetro.activity.NetworkSpeedActivity;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.OpenVPNActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.SelectPlayerActivity;
import lantevik.welmetro.activity.SettingActivity;
import lantevik.welmetro.activity.SettingAutomationActivity;
import lantevik.welmetro.activity.SettingClearDataActivity;
import lantevik.welmetro.activity.SettingFormatActivity;
import lantevik.welmetro.activity.SettingGeneralActivity;
import lantevik.welmetro.activity.SettingMultiScreenActivity;
import lantevik.welmetro.activity.SettingPlayerActivity;
import lantevik.welmetro.activity.SettingTimeFormatActivity;
import lantevik.welmetro.activity.SettingUIActivity;
import lantevik.welmetro.activity.WebActivity;
import model.Option;

/**
 * What a tile of SettingActivity opens (ItemClickListener maps each tile title to its action):
 * 0 terms, 1 about, 2 profile, 3 player, 4 share, 5 clear data, 6 interface, 7 stream format,
 * 8 time format, 9 multi-screen, 10 automation, 11 speed test, 12 notifications, 13 privacy,
 * 14 category filter, 15 general, 16 sign out, 17 player selection, 18 VPN.
 */
public final class SettingAction implements Runnable {

    /**
     * The tile's action number, fixed at construction; a value without its own case falls to the
     * default branch.
     */
    public final int action;
    public final SettingActivity activity;

    public SettingAction(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // The page address and a string resource for its title go to openPage, which
                // builds the web screen's intent.
                openPage("https://admin.portal.example/terms", R.string.terms_and_conditions);
                break;
            case 1:
                open(AboutUsActivity.class);
                break;
            case 2:
                open(ProfileActivity.class);
                break;
            case 3:
                open(SettingPlayerActivity.class);
                break;
            case 4: {
                // Plain-text share: the app's name followed by a market link built from this
                // package's name, offered through a chooser titled with the share string.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                        + "\nmarket://details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_app)));
                break;
            }
            case 5:
                open(SettingClearDataActivity.class);
                break;
            case 6:
                open(SettingUIActivity.class);
                break;
            case 7:
                open(SettingFormatActivity.class);
                break;
            case 8:
                open(SettingTimeFormatActivity.class);
                break;
            case 9:
                open(SettingMultiScreenActivity.class);
                break;
            case 10:
                open(SettingAutomationActivity.class);
                break;
            case 11:
                open(NetworkSpeedActivity.class);
                break;
            case 12:
                open(NotificationsActivity.class);
                break;
            case 13:
                openPage("https://admin.portal.example/privacy", R.string.privacy_policy);
                break;
            case 14: {
                // The filter screen lists the categories of one type: live, movie or series.
                ArrayList<Option> types = new ArrayList<>();
                types.add(new Option(0, activity.getString(R.string.lbl_live_tv)));
                types.add(new Option(1, activity.getString(R.string.lbl_movies)));
                types.add(new Option(2, activity.getString(R.string.lbl_series)));
                // Selected id -1 matches none of the three options (ids 0 to 2), so the dialog
                // opens with nothing checked; the listener then gets the chosen option's id.
                DialogHelper.showOptionDialog(activity, types, -1, activity.getString(R.string.filter), type -> {
                    Intent intent = new Intent(activity, FilterCategoriesActivity.class);
                    // Id 1 gives "movie", 2 gives "series", and any other value, here 0, gives
                    // "live" as the cat_type extra.
                    intent.putExtra("cat_type", type == 1 ? "movie" : type == 2 ? "series" : "live");
                    activity.startActivity(intent);
                });
                break;
            }
            case 15:
                open(SettingGeneralActivity.class);
                break;
            case 16:
                // ActionCallback 28 signs out as the home screens do.
                DialogHelper.showLogoutDialog(activity, new ActionCallback(activity, 28));
                break;
            case 18:
                open(OpenVPNActivity.class);
                break;
            // Action 17, and any number without its own case, opens the player selection screen
            // with an empty "from" extra.
            default:
                activity.startActivity(new Intent(activity, SelectPlayerActivity.class).putExtra("from", ""));
                break;
        }
    }

    /**
     * Starts the given screen with a plain explicit intent and no extras.
     */
    private void open(Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * The web screen gets the address after AppHelper.host as web_url and the resolved title text
     * as page_title.
     */
    private void openPage(String url, int title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("web_url", AppHelper.host(url));
        intent.putExtra("page_title", activity.getString(title));
        activity.startActivity(intent);
    }
}
