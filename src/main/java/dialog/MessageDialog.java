package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.iptv.cache.ItemLoader;
import app.welmetro.adapter.ActionClickListener;
import prefs.AppPreferences;

/**
 * The report dialog of a details screen: the user types a message about the given item, and the
 * send button posts it as post_report (ActionClickListener kind 1).
 */
public final class MessageDialog {

    public final Object activity;
    public final Object prefs;
    public final Object apiHelper;

    public MessageDialog(Activity activity) {
        this.activity = activity;
        this.prefs = new AppPreferences(activity, 24);
        this.apiHelper = new ItemLoader(activity);
    }

    public void show(String id) {
        Activity activity = (Activity) this.activity;
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(id);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(activity);
        Button send = new Button(activity);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new ActionClickListener(this, text, id, 1));
        layout.addView(text);
        layout.addView(send);
        dialog.setContentView(layout);
        dialog.show();
    }
}
