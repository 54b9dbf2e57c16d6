/*
 * Turns a tap on a list row into one of four actions, chosen by kind, using the adapter that owns
 * the row and the row's adapter position. Kind 0 applies a playback speed and closes the settings
 * popup. Kind 1 maps a stream row to its index in the full item list and hands that index to the
 * catch-up loader. Kind 2 runs the settings action whose label matches the row title, and any
 * other kind either plays a local video or opens the profile screen. Each branch casts owner to
 * the adapter type its kind expects, so kind and owner must be paired correctly when the listener
 * is built.
 */
package app.welmetro.ui;

import callbacks.SettingAction;

import app.welmetro.adapter.SettingsAdapter;
import callbacks.AdapterListener;
import model.SettingsItem;
import model.StreamItem;
import model.TitledItem;
import app.handlers.CatchUpLiveItemClickListener;
import app.handlers.LocalStoragePermissionCallback;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import java.util.HashMap;

import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.LocalStorageActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.SettingActivity;

/**
 * Position is captured at construction and never re-read from the adapter, so a click acts on the
 * row index the listener was created with.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 or 2, with every other value taking the local-video
     * branch.
     */
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;

    public ItemClickListener(RecyclerView.Adapter owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.Adapter owner = this.owner;
        int position = this.position;
        switch (kind) {
            case 0:
                SpeedAdapter adapter = (SpeedAdapter) owner;
                // Tapping the speed that is already selected skips setPlaybackSpeed, but the
                // settings window is still dismissed below.
                int previousPosition = adapter.selectedIndex;
                PlayerControls controls = (PlayerControls) adapter.host;
                if (position != previousPosition) {
                    // speeds is indexed directly by row position, so the rows must line up
                    // one-to-one with that float array.
                    float speed = ((float[]) adapter.speeds)[position];
                    PlayerControls.setPlaybackSpeed(controls, speed);
                }
                controls.settingsWindow.dismiss();
                return;
            case 1:
                ItemHolder itemHolder = (ItemHolder) owner;
                // The tapped row is read from primary, the list on screen, but the search below
                // walks items; e.g. if row 0 of primary has the same streamId as the third entry
                // of items, the loader receives 2.
                String streamId = ((StreamItem) ((java.util.ArrayList) itemHolder.primary).get(position)).streamId;
                int itemIndex = 0;
                int index = -1;
                // Maps the tapped entry of the shown list to its index in items by streamId. The
                // first match wins, and -1 is passed on if there is none.
                while (itemIndex < ((java.util.ArrayList) itemHolder.items).size()) {
                    if (streamId.equals(((StreamItem) ((java.util.ArrayList) itemHolder.items).get(itemIndex)).streamId)) {
                        index = itemIndex;
                        break;
                    }
                    itemIndex++;
                }
                ((CatchUpLiveItemClickListener) itemHolder.listener).activity.loader.load(index);
                return;
            case 2:
                SettingsAdapter adapter2 = (SettingsAdapter) owner;
                AdapterListener holder = adapter2.listener;
                // getClass() is called only to throw NullPointerException here when the adapter
                // has no listener, before target is used.
                holder.getClass();
                SettingActivity settingActivity = (SettingActivity) holder.target;

                // A null title skips the lookup entirely, so the tap does nothing.
                String title = ((SettingsItem) ((java.util.ArrayList) holder.items).get(position)).title;
                if (title != null) {
                    // The map is rebuilt on every tap and keyed by resource strings, so a row only
                    // acts when its title equals one of these strings exactly; if two resources
                    // resolve to the same text, the later put replaces the earlier action.
                    HashMap<String, Runnable> actions = new HashMap<>();
                    actions.put(settingActivity.getResources().getString(2131886728),
                            new SettingAction(settingActivity, 11));
                    actions.put(settingActivity.getResources().getString(2131886674),
                            new SettingAction(settingActivity, 2));
                    actions.put(settingActivity.getResources().getString(2131886580),
                            new SettingAction(settingActivity, 3));
                    actions.put(settingActivity.getResources().getString(2131886616),
                            new SettingAction(settingActivity, 4));
                    actions.put(settingActivity.getResources().getString(2131886174),
                            new SettingAction(settingActivity, 5));
                    actions.put(settingActivity.getResources().getString(2131886596),
                            new SettingAction(settingActivity, 6));
                    actions.put(settingActivity.getResources().getString(2131886619),
                            new SettingAction(settingActivity, 7));
                    actions.put(settingActivity.getResources().getString(2131886668),
                            new SettingAction(settingActivity, 8));
                    actions.put(settingActivity.getResources().getString(2131886568),
                            new SettingAction(settingActivity, 9));
                    actions.put(settingActivity.getResources().getString(2131886134),
                            new SettingAction(settingActivity, 10));
                    actions.put(settingActivity.getResources().getString(2131886692),
                            new SettingAction(settingActivity, 12));
                    actions.put(settingActivity.getResources().getString(2131886612),
                            new SettingAction(settingActivity, 13));
                    actions.put(settingActivity.getResources().getString(2131886334),
                            new SettingAction(settingActivity, 14));
                    actions.put(settingActivity.getResources().getString(2131886341),
                            new SettingAction(settingActivity, 15));
                    actions.put(settingActivity.getResources().getString(2131886708),
                            new SettingAction(settingActivity, 16));
                    actions.put(settingActivity.getResources().getString(2131886618),
                            new SettingAction(settingActivity, 17));
                    actions.put(settingActivity.getResources().getString(2131886687),
                            new SettingAction(settingActivity, 0));
                    actions.put(settingActivity.getResources().getString(2131886111),
                            new SettingAction(settingActivity, 1));
                    actions.put(settingActivity.getResources().getString(2131886721),
                            new SettingAction(settingActivity, 18));

                    // A title that matches none of the keys returns a null action, and nothing
                    // runs.
                    Runnable action = actions.get(title);
                    if (action != null) {
                        action.run();
                    }
                }
                return;
            default:
                ItemHolder videoAdapter = (ItemHolder) owner;
                // Uses the same remapping as kind 1, here by path: from the displayed items into
                // allItems, where the first matching path wins.
                String path = ((TitledItem) ((java.util.ArrayList) videoAdapter.items).get(position)).path;
                int foundIndex = -1;
                for (int j = 0; j < ((java.util.ArrayList) videoAdapter.allItems).size(); j++) {
                    if (path.equals(((TitledItem) ((java.util.ArrayList) videoAdapter.allItems).get(j)).path)) {
                        foundIndex = j;
                        break;
                    }
                }
                // The index found in allItems is then used on the activity's own items list, so
                // that list must have the same order as allItems.
                LocalStorageActivity localStorageActivity = ((LocalStoragePermissionCallback) videoAdapter.payload).activity;
                // Any status string other than "0" opens ProfileActivity instead of starting
                // playback.
                if (!localStorageActivity.helper.getUserStatus().equals("0")) {
                    localStorageActivity.startActivity(new android.content.Intent(localStorageActivity, (Class<?>) ProfileActivity.class));
                    return;
                } else {
                    android.content.Intent playIntent = new android.content.Intent(localStorageActivity, (Class<?>) ExoPlayerActivity.class);
                    // The player receives the type "local", plus the item's title as the name and
                    // its path as the URL.
                    playIntent.putExtra("player_type", "local");
                    playIntent.putExtra("video_name", ((TitledItem) localStorageActivity.items.get(foundIndex)).title);
                    playIntent.putExtra("video_url", ((TitledItem) localStorageActivity.items.get(foundIndex)).path);
                    localStorageActivity.startActivity(playIntent);
                    return;
                }
        }
    }

    /**
     * Fixes kind at 2, the settings branch of onClick, and keeps the adapter and position.
     */
    public ItemClickListener(SettingsAdapter listener, SettingsItem category, int position) {
        this.kind = 2;
        this.owner = listener;
        this.position = position;
    }
}
