/*
 * Shows the users in a horizontal RecyclerView. onCreate sets up the window, gets the preferences
 * and the database, creates an empty usersList, configures the list and starts an ActivityTask. It
 * then registers a back-pressed callback. updateEmptyState shows or hides the list depending on
 * whether usersList has entries. A back key press that reaches onKeyDown opens an exit dialog
 * instead of closing the screen.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.welmetro.ui.SwitchClickListener;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityTask;
import app.handlers.InsetsPaddingListener;
import app.handlers.BackPressedHandler;

import dialogs.DialogHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.StreamDatabase;

import java.util.ArrayList;

import lantevik.welmetro.R;

public class UsersListActivity extends BaseActivity {

    public AppPreferences preferences;
    public StreamDatabase database;

    /**
     * This is a raw ArrayList that starts empty. updateEmptyState checks only whether it is empty,
     * so it needs entries before that call for the list to become visible.
     */
    public ArrayList usersList;
    public RecyclerView usersRecyclerView;
    public static final int EMPTY_FLAGS = 0;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_profiles_list;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relLayoutRoot), new InsetsPaddingListener(23));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.relLayoutRoot).setBackgroundResource(AppHelper.getThemeBackground(this));

        preferences = new AppPreferences(this, 24);
        database = StreamDatabase.getInstance(this);

        // The list is created before ActivityTask is started below, so it is non-null whenever
        // that task runs.
        usersList = new ArrayList<>();

        findViewById(R.id.iv_users_action).setOnClickListener(new SwitchClickListener(this, 22));


        usersRecyclerView = findViewById(R.id.servers_list);
        // The layout is horizontal and not reversed, so entries run left to right in list order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        usersRecyclerView.setLayoutManager(layoutManager);
        usersRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        new ActivityTask(this, 9).execute();

        final BackPressedHandler callback = new BackPressedHandler(this, 15);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * With no entries, the RecyclerView is set GONE, which also removes it from layout. With
     * entries it becomes visible, and on TV boxes it takes focus so the remote's direction keys
     * act on it right away.
     */
    public void updateEmptyState() {
        if (!usersList.isEmpty()) {
            usersRecyclerView.setVisibility(View.VISIBLE);
            if (DeviceUtils.isTvBox(this)) {
                usersRecyclerView.requestFocus();
            }
        } else {
            usersRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of BACK is handled here. Returning true consumes it, so the default
        // close does not happen and the exit dialog appears instead. Every other key goes to the
        // superclass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            DialogHelper.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
