/*
 * Builds a landscape form with a name field and a URL field, and gives its save and list buttons
 * one click-listener class, told apart by mode 0 and mode 1. The inputs, progress dialog, stream
 * database and preferences sit in public fields so that the listeners and the runnable posted
 * after 500 ms can reach them. onCreate must set every one of these before a click or that delayed
 * post can run.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.handlers.AddSingleURLClickListener;
import app.handlers.AddSingleURLRunnable;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;
import app.iptv.cache.StreamDatabase;

import lantevik.welmetro.R;

/**
 * Adds a single stream URL under a name to the single table (StreamUpdateTask which 0), then
 * opens SingleStreamActivity.
 */
public class AddSingleURLActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Public so the listeners created in onCreate can read the typed name and URL; both stay null
     * until onCreate has run findViewById.
     */
    public EditText nameInput, urlInput;
    public ProgressDialog progressDialog;
    public StreamDatabase database;
    public AppPreferences preferences;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_single_url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);
        ActivityWindowHelper.setupSoftInput(this);
        findViewById(R.id.layout_root).setBackgroundResource(AppHelper.getBackground(this));

        progressDialog = new ProgressDialog(this);
        database = StreamDatabase.getInstance(this);
        preferences = new AppPreferences(this, 24);

        nameInput = findViewById(R.id.et_name);
        urlInput = findViewById(R.id.et_url);
        // Both buttons share one listener class; the second argument, 0 for save and 1 for list,
        // picks what the click does.
        findViewById(R.id.save_btn).setOnClickListener(new AddSingleURLClickListener(this, 0));
        findViewById(R.id.btn_list).setOnClickListener(new AddSingleURLClickListener(this, 1));

        // The form replaces the loading view 500 ms after creation (AddSingleURLRunnable mode 0).
        new Handler(Looper.getMainLooper()).postDelayed(new AddSingleURLRunnable(this, 0), 500);
    }

    /** Locks or unlocks the form while the URL is being saved. */
    public static void setViewsEnabled(AddSingleURLActivity activity, boolean enabled) {
        // Static and given the activity, so code holding only an activity reference can lock or
        // unlock the form; it reads the fields, so it fails if onCreate has not yet set nameInput
        // and urlInput.
        activity.nameInput.setEnabled(enabled);
        activity.urlInput.setEnabled(enabled);
        activity.findViewById(R.id.save_btn).setEnabled(enabled);
        activity.findViewById(R.id.btn_list).setEnabled(enabled);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back on key down is taken, closing the screen and consuming the event; other keys
        // and key-up fall through to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
