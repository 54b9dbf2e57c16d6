/*
 * Handles a click on a list row; the adapter, holder and position are captured when the listener
 * is built, and kind chooses one of two actions. For kind 0 the adapter is an ItemHolder whose
 * callback target is a SingleStreamActivity: after a network check it stores login_type
 * "single_stream", then opens either ProfileActivity or ExoPlayerActivity with the stream's name
 * and URL. For any other kind the adapter is a MixedListAdapter whose state target is a
 * SignInDeviceActivity. When online, the DeviceAccount at the captured position is handed to a
 * LoginHandler run through a SaveTask.
 */
package app.welmetro.adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.handlers.MultiCallback;
import app.iptv.loader.SaveTask;
import model.DeviceAccount;
import model.SingleUrl;
import app.executor.AppHelper;
import app.welmetro.ui.ItemHolder;
import codec.Codec;
import app.util.image.LoginHandler;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.ProfileActivity;
import lantevik.welmetro.activity.SignInDeviceActivity;
import lantevik.welmetro.activity.SingleStreamActivity;

public final class ItemClickAction implements View.OnClickListener {
    public final RecyclerView.Adapter parentAdapter;
    public final RecyclerView.ViewHolder holder;
    public final int position;
    public final int kind;

    /**
     * i is the row position at the time the listener is made; type selects the branch in onClick.
     */
    public ItemClickAction(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int i, int type) {
        this.kind = type;
        this.parentAdapter = adapter;
        this.holder = viewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        RecyclerView.ViewHolder holder = this.holder;
        RecyclerView.Adapter adapter = this.parentAdapter;
        switch (kind) {
            case 0:
                ItemHolder itemHolder = (ItemHolder) adapter;
                SingleUrl singleUrl = (SingleUrl)((ArrayList)itemHolder.items).get(((ImageRowHolder)holder).getBindingAdapterPosition());
                MultiCallback callback = (MultiCallback) itemHolder.callback;

                SingleStreamActivity activity = (SingleStreamActivity) callback.target;
                if (!NetworkUtils.isConnected(activity)) {
                    // Without a connection the click ends here, before any preference is written.
                    Toasty.makeText(activity, activity.getString(R.string.net_not_connected), 0);
                    return;
                }

                new Codec(activity, 2);
                // Written with apply() before the trial check, so login_type is set whichever
                // screen opens next.
                SharedPreferences.Editor edit = activity.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0).edit();
                edit.putString("login_type", "single_stream");
                edit.apply();
                new Codec(activity, 2);
                SharedPreferences sharedPreferences = activity.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0);
                sharedPreferences.edit();
                // A stored is_trial of "3" is read as "0". So "0" or "3" leads to the player,
                // while any other value opens ProfileActivity; a missing key falls to "1" and does
                // the same.
                if (!(sharedPreferences.getString("is_trial", "").equals("3") ? "0" : sharedPreferences.getString("is_trial", "1")).equals("0")) {
                    activity.startActivity(new Intent(activity, ProfileActivity.class));
                    return;
                }
                Intent intent = new Intent(activity, ExoPlayerActivity.class);
                intent.putExtra("player_type", "single");
                // Name and URL come from the activity's streamItems at the captured position.
                intent.putExtra("video_name", ((SingleUrl)activity.streamItems.get(position)).name);
                intent.putExtra("video_url", ((SingleUrl)activity.streamItems.get(position)).url);
                activity.startActivity(intent);
                return;
            default:
                MixedListAdapter mixedAdapter = (MixedListAdapter) adapter;
                DeviceAccount namedItem = (DeviceAccount)mixedAdapter.items.get(((SimpleRowHolder)holder).getBindingAdapterPosition());

                SignInDeviceActivity activity2 = (SignInDeviceActivity) ((MultiCallback) mixedAdapter.state).target;
                DeviceAccount deviceItem = (DeviceAccount)activity2.deviceModels.get(position);

                // Offline, the click only shows a short toast and starts no login.
                if (!NetworkUtils.isConnected(activity2)){
                    Toast.makeText(activity2, activity2.getString(R.string.net_not_connected), Toast.LENGTH_SHORT).show();
                }else {
                    LoginHandler rq = new LoginHandler(16, activity2, deviceItem, false);
                    // Saves under the device's serverUrl, with a URL built from its username and
                    // password.
                    SaveTask task = new SaveTask(rq, deviceItem.serverUrl, AppHelper.buildUrl(deviceItem.username, deviceItem.password));
                    task.execute();
                }
        }
    }
}
