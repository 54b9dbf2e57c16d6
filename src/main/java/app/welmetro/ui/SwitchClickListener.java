package app.welmetro.ui;

import app.executor.RandomHolder;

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
    /**
     * Selects which branch of onClick runs. Each value expects target to be one specific type, and
     * any other type makes onClick throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * Arguments come in the order (target, kind), the reverse of the field order.
     */
    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (kind) {
            case 0:
                // Fullscreen is toggled by passing the negation of the current flag.
                PlayerControls controls = (PlayerControls) target;
                controls.updateFullscreen(!controls.fullscreen);
                return;
            case 1:
                PlayerControls hostControls = ((TrackListAdapter) target).host;
                Player player = hostControls.player;
                // Track selection changes only when a player is attached and reports command 29 as
                // available. Otherwise the click does nothing and the settings window stays open.
                if (player != null && player.isCommandAvailable(29)) {
                    TrackSelectionParameters state = hostControls.player.getTrackSelectionParameters();
                    Player hostPlayer = hostControls.player;
                    int apiLevel = Util.SDK_INT;
                    // Drops every override of track type 1 and re-enables that type, so the player
                    // picks type 1 tracks on its own again.
                    hostPlayer.setTrackSelectionParameters(state.buildUpon().clearOverridesOfType(1).setTrackTypeDisabled(1, false).build());
                    // The label goes into slot 1 of the main settings adapter's sub-texts so that
                    // row shows the new choice.
                    String label = hostControls.getResources()
                            .getString(2131886312);
                    ((String[]) hostControls.settingsAdapter.subTexts)[1] = label;
                    hostControls.settingsWindow.dismiss();
                }
                return;
            case 2:
                SettingsViewHolder holder = (SettingsViewHolder) target;
                // Row 0 opens the speed list and row 1 opens the audio track list. Any other
                // position just closes the window.
                int choice = holder.getBindingPosition();
                PlayerControls hostControls2 = holder.controls;
                View button = hostControls2.settingsButton;
                if (choice == 0) {
                    // getClass() works as a null check: it throws NullPointerException if
                    // settingsButton is null, before any window is shown.
                    button.getClass();
                    hostControls2.displaySettingsWindow(hostControls2.speedAdapter);
                    return;
                } else if (choice == 1) {
                    button.getClass();
                    hostControls2.displaySettingsWindow(hostControls2.audioTrackAdapter);
                    return;
                } else {
                    hostControls2.settingsWindow.dismiss();
                    return;
                }
            case 3:
                PlayerControls hostControls3 = ((TrackListAdapter) target).host;
                Player player2 = hostControls3.player;
                if (player2 != null && player2.isCommandAvailable(29)) {
                    TrackSelectionParameters state2 = hostControls3.player.getTrackSelectionParameters();
                    // Only disables track type 3. Unlike case 1, existing overrides are not
                    // cleared here.
                    hostControls3.player.setTrackSelectionParameters(state2.buildUpon().setTrackTypeDisabled(3, true).build());
                    hostControls3.settingsWindow.dismiss();
                }
                return;
            case 4:
                ControlsLayoutManager layout = (ControlsLayoutManager) target;
                // Runs for every click, including ids that match neither branch below.
                layout.resetHideCallbacks();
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
                ClearTextIcon passwordField = (ClearTextIcon) target;
                EditText editText = passwordField.editText;
                // Does nothing if the icon has no attached EditText.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) text.clear();
                    passwordField.refreshIconState();
                }
                return;
            case 6:
                ((EndIconHandler) target).onIconClick();
                return;
            case 7:
                PasswordToggleIcon passwordField2 = (PasswordToggleIcon) target;
                TextView passwordEditText = passwordField2.editText;
                if (passwordEditText != null) {
                    // Read before the transformation method is swapped, because swapping resets
                    // the cursor. A value below 0 means there is no selection, so nothing is
                    // restored.
                    int selectionEnd = passwordEditText.getSelectionEnd();
                    // Password masking turns into plain text. Any other method, including none,
                    // turns into password masking.
                    if (passwordField2.editText != null && passwordField2.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordField2.editText.setTransformationMethod(null);
                    } else {
                        passwordField2.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordField2.editText.setSelection(selectionEnd);
                    }
                    passwordField2.refreshIconState();
                }
                return;
            // Cases 8 to 23, except 19 and 22, close their activity. Case 15 goes through
            // finishWithResult instead of finish.
            case 8:
                int i = AboutUsActivity.DEFAULT_INDEX;
                ((AboutUsActivity) target).finish();
                return;
            case 9:
                int i2 = CatchUpActivity.DEFAULT_INDEX;
                ((CatchUpActivity) target).finish();
                return;
            case 10:
                int i3 = CatchUpEpgActivity.DEFAULT_INDEX;
                ((CatchUpEpgActivity) target).finish();
                return;
            case 11:
                CatchUpLiveActivity catchUpLiveActivity = (CatchUpLiveActivity) target;
                int i4 = CatchUpLiveActivity.NO_FLAGS;
                catchUpLiveActivity.finish();
                return;
            case 12:
                CategoriesActivity categoriesActivity = (CategoriesActivity) target;
                int i5 = CategoriesActivity.NO_FLAGS;
                categoriesActivity.finish();
                return;
            case 13:
                int i6 = DownloadActivity.DEFAULT_INDEX;
                ((DownloadActivity) target).finish();
                return;
            case 14:
                int i7 = EPGOneActivity.DEFAULT_INDEX;
                ((EPGOneActivity) target).finish();
                return;
            case 15:
                FilterCategoriesActivity filterCategoriesActivity = (FilterCategoriesActivity) target;
                int i8 = FilterCategoriesActivity.DEFAULT_INDEX;
                filterCategoriesActivity.finishWithResult();
                return;
            case 16:
                GalleryActivity galleryActivity = (GalleryActivity) target;
                int i9 = GalleryActivity.DEFAULT_INDEX;
                galleryActivity.finish();
                return;
            case 17:
                NotificationsActivity notificationsActivity = (NotificationsActivity) target;
                int i10 = NotificationsActivity.DEFAULT_INDEX;
                notificationsActivity.finish();
                return;
            case 18:
                int i11 = NotificationsWebActivity.DEFAULT_INDEX;
                ((NotificationsWebActivity) target).finish();
                return;
            case 19:
                SelectPlayerActivity selectPlayerActivity = (SelectPlayerActivity) target;
                int i12 = SelectPlayerActivity.INITIAL_VALUE;
                BaseActivity activityBase = selectPlayerActivity;
                // Started through ContextCompat with a null options bundle. The page title comes
                // from a string resource.
                Intent intent = new Intent(activityBase, (Class<?>) WebActivity.class);
                intent.putExtra("web_url", RandomHolder.host("https://admin.portal.example/terms"));
                intent.putExtra("page_title", activityBase.getResources().getString(2131886687));
                ContextCompat.startActivity(activityBase, intent, null);
                return;
            case 20:
                SettingActivity settingActivity = (SettingActivity) target;
                int i13 = SettingActivity.INITIAL_VALUE;
                settingActivity.finish();
                return;
            case 21:
                int i14 = SettingClearDataActivity.defaultValue;
                ((SettingClearDataActivity) target).finish();
                return;
            case 22:
                UsersListActivity usersListActivity = (UsersListActivity) target;
                int i15 = UsersListActivity.EMPTY_FLAGS;
                usersListActivity.getClass();
                Intent intent2 = new Intent(usersListActivity, (Class<?>) SelectPlayerActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
                // SelectPlayerActivity in the task are cleared.
                intent2.setFlags(67108864);
                intent2.putExtra("from", "");
                usersListActivity.startActivity(intent2);
                // This activity finishes only after the new one has been started.
                usersListActivity.finish();
                return;
            case 23:
                WebActivity webActivity = (WebActivity) target;
                int i16 = WebActivity.EMPTY_FLAGS;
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
