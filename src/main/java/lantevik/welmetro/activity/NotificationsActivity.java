/*
 * Shows the shared PlaybackState.notifications list in a vertical RecyclerView, or an inflated
 * empty-state layout when that list has no entries. onCreate sets up the window, the header and
 * the list, then calls refreshList, which reads the same shared list to decide which of the two
 * containers is visible. The adapter is attached only when the list already has entries at
 * creation time. A BACK key-down closes the screen and a HOME key-down opens the app menu.
 */
package lantevik.welmetro.activity;

import app.welmetro.listener.ActionCallback;

import app.welmetro.ui.SwitchClickListener;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;

import app.welmetro.adapter.MultiTypeAdapter2;

import state.PlaybackState;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import lantevik.welmetro.R;

public class NotificationsActivity extends BaseActivity {

    public FrameLayout emptyContainer;
    public RecyclerView recyclerView;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_notifications;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lin_sub_bari), new InsetsPaddingListener(0));
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.setupStatusBar(this);
        ActivityWindowHelper.setupNavigationBar(this);

        findViewById(R.id.lin_sub_bari).setBackgroundResource(AppHelper.getThemeBackground(this));

        // On TV boxes this header button is set to GONE, so it takes neither space nor D-pad
        // focus.
        findViewById(R.id.img_sub_bari0).setOnClickListener(new SwitchClickListener(this, 17));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.img_sub_bari0).setVisibility(View.GONE);
        }

        emptyContainer = findViewById(R.id.fr_empty);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NotificationsActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With an empty list, refreshList shows the empty layout and the method returns before any
        // adapter is created.
        if (PlaybackState.notifications.isEmpty()) {
            refreshList();
            return;
        }
        MultiTypeAdapter2 adapter = new MultiTypeAdapter2(PlaybackState.notifications, new ActionCallback(this, 26),2);
        recyclerView.setAdapter(adapter);
        refreshList();
    }

    public static final int DEFAULT_INDEX = 0;
    /**
     * Reads PlaybackState.notifications on each call, so the result reflects the shared list at
     * that moment. On TV boxes the list takes focus so that D-pad navigation starts inside it.
     */
    public final void refreshList() {
        if (!PlaybackState.notifications.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            if(DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking several empty layouts in the
            // container.
            emptyContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the layout_ attributes on the inflated root are not applied, and
            // the FrameLayout gives the view its own default params when it is added.
            @SuppressLint("InflateParams") final View rowView = inflater.inflate(R.layout.layout_empty, null);
            rowView.findViewById(R.id.btn_empty).setVisibility(View.GONE);
            emptyContainer.addView(rowView);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK and HOME key-downs are consumed; every other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.showMenu(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
