/*
 * Handles clicks for many unrelated widgets: player fullscreen and track menus, the show and hide
 * buttons of the control bar, text field end icons, buttons that close screens, and a few
 * navigation actions. Each case casts target to the one type it expects, so an instance only works
 * with the target type and kind it was built with. Both track cases check for an attached player
 * and command 29 before changing the track selection parameters, then close the settings popup.
 */
package app.welmetro.ui;

import app.executor.AppHelper;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.nemosofts.material.SmoothCheckBox;
import androidx.nemosofts.material.Toasty;

import lantevik.welmetro.activity.AboutUsActivity;
import lantevik.welmetro.activity.CatchUpActivity;
import lantevik.welmetro.activity.CatchUpEpgActivity;
import lantevik.welmetro.activity.CatchUpLiveActivity;
import lantevik.welmetro.activity.CategoriesActivity;
import lantevik.welmetro.activity.DownloadActivity;
import lantevik.welmetro.activity.EPGOneActivity;
import lantevik.welmetro.activity.FilterCategoriesActivity;
import lantevik.welmetro.activity.GalleryActivity;
import lantevik.welmetro.activity.NotificationsActivity;
import lantevik.welmetro.activity.NotificationsWebActivity;
import lantevik.welmetro.activity.SelectPlayerActivity;
import lantevik.welmetro.activity.SettingActivity;
import lantevik.welmetro.activity.SettingClearDataActivity;
import lantevik.welmetro.activity.UsersListActivity;
import lantevik.welmetro.activity.WebActivity;

import androidx.nemosofts.BaseActivity;
import androidx.core.content.ContextCompat;

import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Util;
import textfield.ClearTextIcon;
import textfield.EndIconHandler;
import textfield.PasswordToggleIcon;

/** Click listener whose behaviour is chosen by {@code kind}; {@code target} is the object it acts on. */
public final class SwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (kind) {
            case 0:
                PlayerControls controls = (PlayerControls) target;
                // Passes the opposite of the current fullscreen flag, so each click flips the
                // mode.
                controls.updateFullscreen(!controls.fullscreen);
                return;
            case 1:
                PlayerControls hostControls = ((TrackListAdapter) target).host;
                Player player = hostControls.player;
                if (player != null && player.isCommandAvailable(29)) {
                    TrackSelectionParameters state = hostControls.player.getTrackSelectionParameters();
                    Player hostPlayer = hostControls.player;
                    int apiLevel = Util.SDK_INT;
                    // Clears the overrides of track type 1 and re-enables that type, so no single
                    // track of that type is forced any more.
                    hostPlayer.setTrackSelectionParameters(state.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                    // The resource label replaces the subtext at index 1 of the settings adapter.
                    String label = hostControls.getResources()
                            .getString(2131886312);
                    ((String[]) hostControls.settingsAdapter.subTexts)[1] = label;
                    hostControls.settingsWindow.dismiss();
                }
                return;
            case 2:
                SettingsViewHolder holder = (SettingsViewHolder) target;
                // Row 0 opens the speed list, row 1 the audioTrackAdapter list, and any other row
                // only closes the popup.
                int choice = holder.getBindingPosition();
                PlayerControls settingsControls = holder.controls;
                View button = settingsControls.settingsButton;
                if (choice == 0) {
                    // getClass() is called only to throw NullPointerException when settingsButton
                    // is null, before the popup is shown.
                    button.getClass();
                    settingsControls.displaySettingsWindow(settingsControls.speedAdapter);
                    return;
                } else if (choice == 1) {
                    button.getClass();
                    settingsControls.displaySettingsWindow(settingsControls.audioTrackAdapter);
                    return;
                } else {
                    settingsControls.settingsWindow.dismiss();
                    return;
                }
            case 3:
                PlayerControls subtitleControls = ((TrackListAdapter) target).host;
                Player player2 = subtitleControls.player;
                if (player2 != null && player2.isCommandAvailable(29)) {
                    TrackSelectionParameters state2 = subtitleControls.player.getTrackSelectionParameters();
                    // Unlike case 1, this disables track type 3 outright instead of clearing its
                    // overrides.
                    subtitleControls.player.setTrackSelectionParameters(state2.buildUpon().setTrackTypeDisabled(3, true).build());
                    subtitleControls.settingsWindow.dismiss();
                }
                return;
            case 4:
                ControlsLayoutManager layout = (ControlsLayoutManager) target;
                layout.resetHideCallbacks();
                // resetHideCallbacks has already run for every click, even when the id matches
                // neither button.
                if (view.getId() == 2131362080) {
                    layout.showAnimator.start();
                    return;
                } else if (view.getId() == 2131362079) {
                    layout.hideAnimator.start();
                    return;
                } else {
                    return;
                }
            case 5:
                ClearTextIcon clearTextIcon = (ClearTextIcon) target;
                EditText editText = clearTextIcon.editText;
                if (editText != null) {
                    // Clears the text in place and then refreshes the icon; a null EditText skips
                    // both steps.
                    Editable text = editText.getText();
                    if (text != null) text.clear();
                    clearTextIcon.refreshIconState();
                }
                return;
            case 6:
                ((EndIconHandler) target).onIconClick();
                return;
            case 7:
                PasswordToggleIcon passwordToggle = (PasswordToggleIcon) target;
                TextView passwordEditText = passwordToggle.editText;
                if (passwordEditText != null) {
                    // The selection end is read before the swap and restored afterwards when it is
                    // 0 or more; getSelectionEnd gives -1 when there is no selection.
                    int selectionEnd = passwordEditText.getSelectionEnd();
                    // Switches between masked and plain text by testing the current transformation
                    // method.
                    if (passwordToggle.editText != null && passwordToggle.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordToggle.editText.setTransformationMethod(null);
                    } else {
                        passwordToggle.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggle.editText.setSelection(selectionEnd);
                    }
                    passwordToggle.refreshIconState();
                }
                return;
            // Cases 8 to 23 close their activity, except three: 15 closes through
            // finishWithResult, and 19 and 22 start another screen.
            case 8:
                ((AboutUsActivity) target).finish();
                return;
            case 9:
                ((CatchUpActivity) target).finish();
                return;
            case 10:
                ((CatchUpEpgActivity) target).finish();
                return;
            case 11:
                CatchUpLiveActivity catchUpLiveActivity = (CatchUpLiveActivity) target;
                catchUpLiveActivity.finish();
                return;
            case 12:
                CategoriesActivity categoriesActivity = (CategoriesActivity) target;
                categoriesActivity.finish();
                return;
            case 13:
                ((DownloadActivity) target).finish();
                return;
            case 14:
                ((EPGOneActivity) target).finish();
                return;
            case 15:
                FilterCategoriesActivity filterCategoriesActivity = (FilterCategoriesActivity) target;
                filterCategoriesActivity.finishWithResult();
                return;
            case 16:
                GalleryActivity galleryActivity = (GalleryActivity) target;
                galleryActivity.finish();
                return;
            case 17:
                NotificationsActivity notificationsActivity = (NotificationsActivity) target;
                notificationsActivity.finish();
                return;
            case 18:
                ((NotificationsWebActivity) target).finish();
                return;
            case 19:
                SelectPlayerActivity selectPlayerActivity = (SelectPlayerActivity) target;
                BaseActivity activityBase = selectPlayerActivity;
                // Started through ContextCompat with a null options bundle. The page title comes
                // from a string resource.
                Intent intent = new Intent(activityBase, (Class<?>) WebActivity.class);
                // The web page receives an address built by AppHelper.host and a title taken from
                // a string resource.
                intent.putExtra("web_url", AppHelper.host("https://admin.portal.example/terms"));
                intent.putExtra("page_title", activityBase.getResources().getString(2131886687));
                ContextCompat.startActivity(activityBase, intent, null);
                return;
            case 20:
                SettingActivity settingActivity = (SettingActivity) target;
                settingActivity.finish();
                return;
            case 21:
                ((SettingClearDataActivity) target).finish();
                return;
            case 22:
                UsersListActivity usersListActivity = (UsersListActivity) target;
                usersListActivity.getClass();
                Intent intent2 = new Intent(usersListActivity, (Class<?>) SelectPlayerActivity.class);
                // setFlags replaces any flags already on the intent with this single value.
                intent2.setFlags(67108864);
                intent2.putExtra("from", "");
                usersListActivity.startActivity(intent2);
                // The list screen finishes right after starting SelectPlayerActivity, so pressing
                // back does not return to it.
                usersListActivity.finish();
                return;
            case 23:
                WebActivity webActivity = (WebActivity) target;
                webActivity.finish();
                return;
            case 24:
                SmoothCheckBox.d((SmoothCheckBox) target, view);
                return;
            case 25:
                Toasty.a((Dialog) target, view);
                return;
            default:
                ((com.google.android.material.datepicker.l_2) target).h();
                throw null;
        }
    }
}
