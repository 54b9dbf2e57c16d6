package lantevik.welmetro.activity;

import app.handlers.AddPlaylistCallback;
import app.handlers.AddPlaylistClickListener;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import lantevik.welmetro.R;

/**
 * Adds an M3U playlist, from a URL or from a local .m3u file, under a name. Saving goes through
 * SaveTask (AddPlaylistClickListener mode 2).
 */
public class AddPlaylistActivity extends BaseActivity {

    /** The types offered by the file picker. */
    public static final String[] MIME_TYPES = {"audio/x-mpegurl", "audio/mpegurl",
            "application/x-mpegurl", "application/vnd.apple.mpegurl"};

    public EditText nameInput, urlInput;
    public TextView fileNameView;
    public View filePickButton;
    /** TRUE when the playlist comes from a picked file, FALSE when from the URL field. */
    public Boolean fromFile = false;
    /** The picked file's URI as a string; empty until a valid file is picked. */
    public String fileUrl = "";
    public ActivityResultLauncher<String> permissionLauncher;
    public ActivityResultLauncher<Intent> fileLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_playlist;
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

        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new AddPlaylistCallback(this, 0));
        fileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AddPlaylistCallback(this, 1));

        nameInput = findViewById(R.id.et_name);
        urlInput = findViewById(R.id.et_url);
        fileNameView = findViewById(R.id.tv_file_name);
        filePickButton = findViewById(R.id.btn_pick_file);

        findViewById(R.id.tab_file).setOnClickListener(new AddPlaylistClickListener(this, 0));
        findViewById(R.id.tab_url).setOnClickListener(new AddPlaylistClickListener(this, 1));
        findViewById(R.id.btn_save).setOnClickListener(new AddPlaylistClickListener(this, 2));
        findViewById(R.id.btn_users).setOnClickListener(new AddPlaylistClickListener(this, 3));
        filePickButton.setOnClickListener(new AddPlaylistClickListener(this, 4));

        setFromFile(false);
        if (DeviceUtils.isTvBox(this)) {
            nameInput.requestFocus();
        }
    }

    /** Switches between the file source and the URL source, and marks the chosen tab. */
    public void setFromFile(boolean fromFile) {
        this.fromFile = fromFile;
        findViewById(R.id.ll_file).setVisibility(fromFile ? View.VISIBLE : View.GONE);
        urlInput.setVisibility(fromFile ? View.GONE : View.VISIBLE);
        findViewById(R.id.tab_file).setBackgroundResource(fromFile ? R.drawable.bg_textview_selected : R.drawable.bg_textview);
        findViewById(R.id.tab_url).setBackgroundResource(fromFile ? R.drawable.bg_textview : R.drawable.bg_textview_selected);
    }

    /** The picked file is not an .m3u file; fileUrl keeps its previous value. */
    public void showInvalidFileError() {
        Toasty.makeText(this, getString(R.string.err_invalid_file), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
