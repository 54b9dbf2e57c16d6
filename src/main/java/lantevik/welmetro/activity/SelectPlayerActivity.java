/*
 * Builds a landscape source-selection screen as a two-column grid of SourceTile entries. The first
 * six tiles appear only when their "select_*" flag in the "APPLICATION_ID_sp_welmetro" preferences
 * is on, and each flag defaults to on. Two tiles are always appended after them. A local-storage
 * tile follows when "is_local_storage" is on and the device is not a TV box. The adapter and
 * AdapterListener share one list. The Back key opens an exit dialog rather than closing the
 * screen, and a back-pressed dispatcher callback is registered as well.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;

import utils.ListIndexUtils;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.handlers.InsetsPaddingListener;
import app.handlers.BackPressedHandler;

import app.welmetro.adapter.MultiTypeAdapter2;

import callbacks.AdapterListener;

import codec.Codec;

import dialogs.DialogHelper;

import model.SourceTile;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SelectPlayerActivity extends BaseActivity {

    public static final int INITIAL_VALUE = 0;

    @Override
    public final int getLayoutId() {
        return 2131558454;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131362708), new InsetsPaddingListener(7));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(2131362708).setBackgroundResource(AppHelper.getBackgroundRes(this));

        // Clicks on this view go to SwitchClickListener with selector 19.
        findViewById(2131362816).setOnClickListener(new SwitchClickListener(this ,19));

        boolean isTvBox = DeviceUtils.isTvBox(this);

        new Codec(SelectPlayerActivity.this, 2);
        // Mode 0 is Context.MODE_PRIVATE. The flags below are read from this file and not from
        // AppPreferences.
        SharedPreferences sp = getSharedPreferences("APPLICATION_ID_sp_welmetro", 0);
        sp.edit();

        RecyclerView rvPlayer = findViewById(2131362592);

        // Two columns are both passed to the constructor and set again, so the grid has two tiles
        // per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        rvPlayer.setLayoutManager(gridLayoutManager);
        rvPlayer.setItemAnimator(new DefaultItemAnimator());

        final ArrayList<SourceTile> modelArrayList = new ArrayList<>();

        // Tiles keep this order, but their positions shift when earlier flags are off. For
        // example, with "select_xui" and "select_stream" both false, the playlist tile moves to
        // position 0. Every optional tile here passes false as its third argument.
        if (ListIndexUtils.getBoolean(sp, "select_xui", true, true)) {
            modelArrayList.add(new SourceTile(getString(2131886391), 2131231183, false));
        }
        if (ListIndexUtils.getBoolean(sp, "select_stream", true, true)) {
            modelArrayList.add(new SourceTile(getString(2131886081), 2131231206, false));
        }
        if (ListIndexUtils.getBoolean(sp, "select_playlist", true, true)) {
            modelArrayList.add(new SourceTile(getString(2131886468), 2131231224, false));
        }
        if (ListIndexUtils.getBoolean(sp, "select_device_id", true, true)) {
            modelArrayList.add(new SourceTile(getString(2131886390), 2131231170, false));
        }
        if (ListIndexUtils.getBoolean(sp, "select_activation_code", true, true)) {
            modelArrayList.add(new SourceTile(getString(2131886389), 2131231261, false));
        }
        if (ListIndexUtils.getBoolean(sp, "select_single", true, true)) {
            modelArrayList.add(new SourceTile(getString(2131886608), 2131231207, false));
        }
        // These two tiles are added whatever the preferences say, and they pass true as the third
        // argument.
        modelArrayList.add(new SourceTile(getString(2131886368), 2131231263, true));
        modelArrayList.add(new SourceTile(getString(2131886082), 2131231275, true));
        // "is_local_storage" defaults to true when it is absent, but the tile is still left out on
        // TV boxes.
        if (Boolean.TRUE.equals(sp.getBoolean("is_local_storage", true)) && !isTvBox) {
            modelArrayList.add(new SourceTile(getString(2131886083), 2131231187, true));
        }
        // The adapter and AdapterListener receive the same list instance, so both see the same
        // entries in the same order.
        rvPlayer.setAdapter( new MultiTypeAdapter2(modelArrayList, new AdapterListener(15, this, modelArrayList), 3));

        // On TV boxes focus starts on the grid, so the remote can move between tiles at once.
        if (isTvBox) {
            rvPlayer.requestFocus();
        }

        // The callback is tied to this activity's lifecycle and handles back presses with selector
        // 10.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 10));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showExitDialog(this);
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.handleHomeKey(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
