/*
 * Runs a radio screen around one ExoPlayer that lives from onCreate to onDestroy and is reused for
 * every station. onCreate wires the buttons, installs the cookie manager, resets the shared radio
 * state in PlaybackState, registers the two broadcast receivers and schedules the station load.
 * Playback goes through startPlayback, which falls back to playRadio when the player is empty, and
 * pausePlayback; both keep PlaybackState.isPlaying and the play button's icon in step with the
 * player. onDestroy undoes onCreate: receivers, audio focus and player are released there.
 */
package lantevik.welmetro.activity;

import app.handlers.ActivityActionRunnable;
import app.handlers.AsyncLoadTask;
import app.handlers.AudioFocusListener;
import app.handlers.InsetsPaddingListener;
import app.handlers.RadioClickListener;
import app.handlers.RadioPhoneStateReceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ActivityWindowHelper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.PlayerAPI;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import app.executor.AppHelper;
import app.iptv.cache.StreamCache;
import model.StreamItem;
import prefs.AppPreferences;
import state.PlaybackState;

import lantevik.welmetro.R;

/**
 * Lists the live streams whose stream_type is radio_streams (AsyncLoadTask case 3) and plays the
 * chosen one (ClickListener 18). Playback pauses on audio-focus loss (AudioFocusListener 0), on a
 * call (RadioPhoneStateReceiver 0) and when headphones are unplugged (RadioPhoneStateReceiver 1).
 */
public class RadioActivity extends BaseActivity {

    /**
     * Separate from MultipleScreenActivity's manager; whichever activity was created last is the
     * process-wide default.
     */
    public static final CookieManager COOKIE_MANAGER = new CookieManager();

    public StreamCache radioLoader;
    public AppPreferences config;
    public ProgressDialog progressDialog;
    public ArrayList<StreamItem> stations;
    public RecyclerView channelList;
    public FrameLayout emptyView;
    /**
     * One player for the activity's whole life; stations replace its media item, and only
     * onDestroy releases it.
     */
    public ExoPlayer player;
    public AudioManager audioManager;
    public AudioFocusListener focusListener;
    /**
     * Two instances of one receiver class, told apart by mode: 0 for phone state, 1 for audio
     * becoming noisy.
     */
    public RadioPhoneStateReceiver phoneStateReceiver;
    public RadioPhoneStateReceiver noisyReceiver;

    static {
        // Cookies are accepted only from the host that served the response.
        COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_radio;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.stream_list_root), new InsetsPaddingListener(5));

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.stream_list_root).setBackgroundResource(AppHelper.getBackgroundRes(this));
        findViewById(R.id.iv_back_action).setOnClickListener(new RadioClickListener(this, 0));
        findViewById(R.id.iv_radio_play).setOnClickListener(new RadioClickListener(this, 1));
        findViewById(R.id.iv_radio_show).setOnClickListener(new RadioClickListener(this, 2));
        findViewById(R.id.iv_radio_hide).setOnClickListener(new RadioClickListener(this, 3));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }

        // Compared by identity, so returning here after another activity installed its own manager
        // puts this one back.
        if (CookieHandler.getDefault() != COOKIE_MANAGER) {
            CookieHandler.setDefault(COOKIE_MANAGER);
        }

        radioLoader = new StreamCache(this);
        config = new AppPreferences(this, 24);
        progressDialog = new ProgressDialog(this);
        stations = new ArrayList<>();
        emptyView = findViewById(R.id.frm_empty);
        channelList = findViewById(R.id.rv_streamList);

        // Built with default factories, unlike the multi-screen players.
        player = new ExoPlayer.Builder(this).build();
        // Shared state from an earlier radio session is reset, so no stale station list or playing
        // flag carries over.
        PlaybackState.isPlaying = false;
        PlaybackState.radioList.clear();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener(this, 0);
        phoneStateReceiver = new RadioPhoneStateReceiver(this, 0);
        noisyReceiver = new RadioPhoneStateReceiver(this, 1);
        // Both broadcasts come from the system, so the receivers are registered as exported; each
        // must be unregistered in onDestroy.
        ContextCompat.registerReceiver(this, phoneStateReceiver,
                new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(this, noisyReceiver,
                new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), ContextCompat.RECEIVER_EXPORTED);

        // ActivityActionRunnable 4 loads the stations once, 600 ms after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(this, 4), 600);
    }

    /** Sets up the station grid before AsyncLoadTask gives it its adapter. */
    public final void prepareList() {
        // Six columns on TV boxes, five elsewhere.
        channelList.setLayoutManager(new GridLayoutManager(this, DeviceUtils.isTvBox(this) ? 6 : 5));
        channelList.setItemAnimator(new DefaultItemAnimator());
        channelList.setHasFixedSize(true);
    }

    /** Shows either the station grid or the empty layout. */
    public final void updateEmptyState() {
        if (!stations.isEmpty()) {
            channelList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            channelList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Old content is removed first, so repeated calls do not stack copies of the empty
            // layout.
            emptyView.removeAllViews();
            View empty = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty, null);
            // The reload button of the empty layout is hidden.
            empty.findViewById(R.id.lyt_reload).setVisibility(View.GONE);
            emptyView.addView(empty);
        }
    }

    /** Plays PlaybackState.radioList at radioPosition from the start. */
    public final void playRadio() {
        // radioPosition must index an element of radioList, or get throws; the element is cast to
        // StreamItem.
        StreamItem station = (StreamItem) PlaybackState.radioList.get(PlaybackState.radioPosition);
        // The stream URL comes from the stored server and credentials plus the station's stream
        // id, passing "m3u8" to getOutputFormat.
        String url = PlayerAPI.getLiveURL(config.getServerUrl(), config.getOutputFormat("m3u8"), config.getUserName(),
                config.getUserPassword(), station.streamId, "");
        ((TextView) findViewById(R.id.tv_radio_name)).setText(station.name);
        // Replaces whatever was loaded; after this the player holds one item, so the call to
        // startPlayback resumes instead of calling playRadio again.
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        startPlayback();
    }

    /** Resumes the current station, or plays the chosen one when none is loaded yet. */
    public final void startPlayback() {
        // An empty player means nothing has been played yet; playRadio loads a station and calls
        // back here, and the recursion ends because the count is then 1.
        if (player.getMediaItemCount() == 0) {
            playRadio();
            return;
        }
        // Focus is requested on every resume, so focusListener hears when another app takes the
        // audio.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        player.setPlayWhenReady(true);
        PlaybackState.isPlaying = true;
        ((ImageView) findViewById(R.id.iv_radio_play)).setImageResource(R.drawable.dr_player_pause);
    }

    /**
     * Only playback stops; the media item stays loaded and audio focus is kept until onDestroy
     * abandons it.
     */
    public final void pausePlayback() {
        player.setPlayWhenReady(false);
        PlaybackState.isPlaying = false;
        ((ImageView) findViewById(R.id.iv_radio_play)).setImageResource(R.drawable.dr_player_play);
    }

    /** Shows or hides the controls; the show button stands in for them while they are hidden. */
    public final void setUIVisible(boolean visible) {
        findViewById(R.id.ll_controls).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_radio_show).setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing is cancelled so its window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Unregistering matches the two registrations made in onCreate.
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(noisyReceiver);
        audioManager.abandonAudioFocus(focusListener);
        // After release the player must not be used; isPlaying is cleared so no other screen sees
        // the radio as playing.
        player.release();
        PlaybackState.isPlaying = false;
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
