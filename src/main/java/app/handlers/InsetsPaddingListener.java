/*
 * Pads a view by the window insets each time they are dispatched to it. The listener is built with
 * a case id, one per activity, and every branch does the same work: it reads one static field of
 * that activity and takes the insets for type mask 7. It then copies their four sides into the
 * view's padding and returns the insets it received. Ids 0 to 24 map to named activities, and any
 * other id, negative or larger, falls to the default branch.
 */
package app.handlers;

import android.view.View;

import java.net.CookieManager;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.NotificationsWebActivity;
import lantevik.welmetro.activity.OpenVPNActivity;
import lantevik.welmetro.activity.PlaylistActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.RadioActivity;
import lantevik.welmetro.activity.SearchActivity;
import lantevik.welmetro.activity.SelectPlayerActivity;
import lantevik.welmetro.activity.SeriesActivity;
import lantevik.welmetro.activity.SettingActivity;
import lantevik.welmetro.activity.SettingAutomationActivity;
import lantevik.welmetro.activity.SettingClearDataActivity;
import lantevik.welmetro.activity.SettingFormatActivity;
import lantevik.welmetro.activity.SettingGeneralActivity;
import lantevik.welmetro.activity.SettingMultiScreenActivity;
import lantevik.welmetro.activity.SettingPlayerActivity;
import lantevik.welmetro.activity.SettingTimeFormatActivity;
import lantevik.welmetro.activity.SettingUIActivity;
import lantevik.welmetro.activity.SignInActivity;
import lantevik.welmetro.activity.SignInCodeActivity;
import lantevik.welmetro.activity.SignInDeviceActivity;
import lantevik.welmetro.activity.SingleStreamActivity;
import lantevik.welmetro.activity.TrialAccountActivity;
import lantevik.welmetro.activity.UsersListActivity;
import lantevik.welmetro.activity.WebActivity;
import lantevik.welmetro.activity.ui.BlackPantherActivity;

/**
 * Applies window insets (type mask 7) as padding to the given view.
 * Each {@code case} belongs to one activity.
 *
 * <p>Every case first reads a static field of its activity, which makes sure that
 * activity class is initialized.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

    /**
     * Fixed at construction. It only selects which activity's static field is read, since the
     * padding work is identical in every branch.
     */
    public final int caseId;

    /**
     * There is no range check: an id outside 0 to 24 is not rejected but handled by the default
     * branch.
     */
    public InsetsPaddingListener(int caseId) {
        this.caseId = caseId;
    }

    /**
     * The returned object is the input itself, so this listener neither consumes nor alters any
     * inset.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // A screen given an id with no case of its own still gets correct padding through the
        // default branch; the only difference is that BlackPantherActivity's field is read.
        switch (caseId) {
            // Ids 0 to 4 serve NotificationsActivity, NotificationsWebActivity, OpenVPNActivity,
            // PlaylistActivity and ProfileActivity, in that order.
            case 0: {
                int classInit = NotificationsActivity.DEFAULT_INDEX;
                // getInsets(7) returns the combined insets of every type in mask 7 as left, top,
                // right and bottom pixel amounts.
                Insets insets = windowInsets.getInsets(7);
                // setPadding replaces the view's whole padding, so padding from the layout is
                // lost. Because the padding is recomputed on each dispatch, it follows inset
                // changes instead of accumulating. Example: insets of left 0, top 63, right 0 and
                // bottom 126 give exactly that padding, whatever the view had before.
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 1: {
                int classInit = NotificationsWebActivity.DEFAULT_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 2: {
                int classInit = OpenVPNActivity.DEFAULT_INDEX;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 3: {
                int classInit = PlaylistActivity.DEFAULT_INDEX;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 4: {
                int classInit = ProfileActivity.DEFAULT_FLAG;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 5: {
                // Unlike the other branches, case 5 reads an object field,
                // RadioActivity.COOKIE_MANAGER, rather than an int.
                CookieManager classInit = RadioActivity.COOKIE_MANAGER;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            // Ids 6 to 10 serve SearchActivity, SelectPlayerActivity, SeriesActivity,
            // SettingActivity and SettingAutomationActivity.
            case 6: {
                int classInit = SearchActivity.DEFAULT_INDEX;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 7: {
                int classInit = SelectPlayerActivity.INITIAL_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 8: {
                int classInit = SeriesActivity.INITIAL_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 9: {
                int classInit = SettingActivity.INITIAL_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 10: {
                int classInit = SettingAutomationActivity.INITIAL_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            // Ids 11 to 17 cover the settings sub-screens, from SettingClearDataActivity through
            // SettingUIActivity.
            case 11: {
                int classInit = SettingClearDataActivity.defaultValue;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 12: {
                int classInit = SettingFormatActivity.defaultValue;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 13: {
                int classInit = SettingGeneralActivity.defaultValue;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 14: {
                int classInit = SettingMultiScreenActivity.defaultValue;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 15: {
                int classInit = SettingPlayerActivity.defaultValue;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 16: {
                int classInit = SettingTimeFormatActivity.defaultValue;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 17: {
                int classInit = SettingUIActivity.DEFAULT_INDEX;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            // Ids 18 to 24 serve the three sign-in screens, SingleStreamActivity,
            // TrialAccountActivity, UsersListActivity and WebActivity.
            case 18: {
                int classInit = SignInActivity.DEFAULT_INDEX;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 19: {
                int classInit = SignInCodeActivity.DEFAULT_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 20: {
                int classInit = SignInDeviceActivity.DEFAULT_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 21: {
                int classInit = SingleStreamActivity.DEFAULT_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 22: {
                int classInit = TrialAccountActivity.NO_FLAGS;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 23: {
                int classInit = UsersListActivity.EMPTY_FLAGS;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            case 24: {
                int classInit = WebActivity.EMPTY_FLAGS;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
            // Serves BlackPantherActivity and also every id without a case of its own.
            default: {
                int classInit = BlackPantherActivity.DEFAULT_VALUE;
                Insets insets = windowInsets.getInsets(7);
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return windowInsets;
            }
        }
    }
}
