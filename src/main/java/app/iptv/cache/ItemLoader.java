package app.iptv.cache;

import android.app.Activity;

import callback.ItemClickListener;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Per-screen helper: builds the request bodies of the app panel API
 * (https://admin.portal.example/api), and opens list items through the screen's listener.
 */
public final class ItemLoader {

    public final Activity activity;
    public final ItemClickListener listener;
    /** Set once the user has earned a rewarded ad's reward. */
    public boolean rewarded;

    public ItemLoader(Activity activity) {
        this(activity, null);
    }

    public ItemLoader(Activity activity, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Form body of a panel action: get_trial/add_trial/pay_result (id), get_device_user (device
     * id last), post_report (id, message, username, password).
     */
    public RequestBody buildRequest(String action, String id, String message, String username, String password) {
        return new FormBody.Builder()
                .add("action", action)
                .add("id", id)
                .add("message", message)
                .add("username", username)
                .add("password", password)
                .build();
    }

    /**
     * Stores a setting of the app (config.Keys) in its preferences and tells the callback:
     * onStart before the write, onEnd("1", key) after it.
     */
    public void update(String key, boolean value, interfaces.ResultCallback callback) {
        callback.onStart();
        activity.getSharedPreferences("APPLICATION_ID_sp_welmetro", 0).edit().putBoolean(key, value).apply();
        callback.onEnd("1", key);
    }

    /** Opens the item at position through the listener. */
    public void load(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
