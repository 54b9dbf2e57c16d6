package lantevik.welmetro.activity;

import app.handlers.BackPressedHandler;
import app.handlers.PlayerEventRouter;
import app.handlers.PlayerHolder;
import app.handlers.SeekRunnable;
import handlers.ViewClickListener;

import receiver.BatteryReceiver;


import callbacks.AdapterListener;

import prefs.AppPreferences;

import androidx.media3.ui.TrackSelectionView;

import utils.ListIndexUtils;

import android.support.v4.media.session.ActivityWindowHelper;

import crypto.CipherDataSourceFactory;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import state.PlaybackState;

import app.welmetro.adapter.MultiTypeAdapter;

import model.Episode;
import model.MovieItem;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.ItemLoader;
import app.iptv.cache.StreamDatabase;

import app.player.ui.BrightnessControl;
import playback.CustomTrackNameProvider;
import app.player.ui.MediaFormatResolver;

import stream.PlaybackResult;

import device.DeviceModeHelper;

import playback.PlayerSetup;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lantevik.welmetro.R;
import lantevik.welmetro.utils.player.CustomPlayerView;

public class ExoPlayerActivity extends BaseActivity {

    // --- Lifecycle & UI References ---
    public ExoPlayer player;
    public CustomPlayerView playerView;
    public LinearLayout episodesPanel;
    public ProgressBar progressBar;

    // --- Settings & Flags ---
    public boolean isTvBox;
    public boolean isShowingInfoPanel = false;
    public boolean suppressSeek;
    public boolean controllerVisible;
    public long idleTimeoutMillis;
    public int position = 0;
    public int retryCount = 1;

    // --- Data & Session ---
    public PlaybackResult pendingSource;
    public String movieId = "";
    public String movieExtension = ".mp4";
    public String movieRating = "";
    public String moviePoster = "";
    public boolean drawerOpen = false;
    public String videoUrl = "";
    public Cipher mCipher = null;
    public SecretKeySpec secretKeySpec;
    public final byte[] key = "YOUR_AES_KEY_16B".getBytes();
    public final byte[] mIV = "nstencryptiv1234".getBytes();
    public String playerType = "";
    public String title = "";
    public String cacheKey = "";
    public String fileExtension = "";

    // --- Media & Support Services ---
    public MediaSession mediaSession; // Manages system-level media notifications and controls
    public StreamDatabase mDatabase; // Stores recent movies and resume points
    public MediaFormatResolver playerHelper; // Resolves playable media URLs
    public ItemLoader settingsHelper;
    public AppPreferences mSharedPref; // Holds the user preferences
    public DefaultBandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;

    // --- Tracking ---
    public CountDownTimer sleepTimer;
    public boolean isTimerCancelled, isTimerExpired;
    public long remainingTime;

    // --- Hardware & System Control Fields ---
    public AudioManager audioManager;
    public static final CookieManager cookieManager = new CookieManager();
    public BatteryReceiver batteryReceiver;
    public boolean inPictureInPicture = false;

    // --- Audio Fields ---
    public LoudnessEnhancer loudnessEnhancer;
    public int volumeUps = 0;

    public PlayerEventRouter visibilityListener; // listener registered on the player

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int getLayoutId(){
        return R.layout.activity_player_exo;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);
        ActivityWindowHelper.hideStatusBar(this);
        ActivityWindowHelper.keepScreenOn(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ActivityWindowHelper.configure(getWindow());
        }

        settingsHelper = new ItemLoader(this);
        mDatabase = StreamDatabase.getInstance(this);
        mSharedPref = new AppPreferences(this, 24);
        playerHelper = MediaFormatResolver.getInstance(this);
        isTvBox = DeviceUtils.isTvBox(this);

        // --- Extract media info from intent ---
        playerType = getIntent().getStringExtra("player_type");
        Intent intent = getIntent();

        if (playerType.equals("movie")) {
            movieId = intent.getStringExtra("movie_id");
            title = intent.getStringExtra("movie_title");
            movieExtension = intent.getStringExtra("movie_container");
            movieRating = intent.getStringExtra("movie_rating");
            moviePoster = intent.getStringExtra("movie_poster");
        } else if (playerType.equals("local") || playerType.equals("single") || playerType.equals("download")) {
            title = intent.getStringExtra("video_name");
            videoUrl = intent.getStringExtra("video_url");
        }

        progressBar = findViewById(R.id.pb_epi);

        // --- Episodes panel initialization ---
        episodesPanel = findViewById(R.id.episodes_panel);
        episodesPanel.setVisibility(View.GONE);

        idleTimeoutMillis = PlaybackState.idleTimeoutMinutes * 60_000L;

        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // --- Initialize bandwidth meter and data source ---
        Context context = getApplicationContext();
        HashMap options = new HashMap<>(8);
        options.put(ListIndexUtils.putEntry(C.TIME_UNSET, options,
                ListIndexUtils.putEntry(C.TIME_UNSET, options,
                ListIndexUtils.putEntry(C.TIME_UNSET, options,
                ListIndexUtils.putEntry(C.TIME_UNSET, options,
                ListIndexUtils.putEntry(C.TIME_UNSET, options,
                ListIndexUtils.putEntry(C.TIME_UNSET, options,
                ListIndexUtils.putEntry(1000000L, options, 0, 2), 3), 4), 5), 10), 9), 7),
                C.TIME_UNSET);
        DefaultBandwidthMeter.Builder bandwidthBuilder = new DefaultBandwidthMeter.Builder(context);
        for (Object networkType : options.keySet()) bandwidthBuilder.setInitialBitrateEstimate((Integer) networkType, (Long) options.get(networkType));
        bandwidthMeter = bandwidthBuilder.build();

        if (playerType.equals("download")) {
            if (mCipher == null) {
                secretKeySpec = new SecretKeySpec(key, "AES");
                try {
                    mCipher = Cipher.getInstance("AES/CTR/NoPadding");
                    mCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(mIV));
                } catch (Exception e) {
                    Log.e("ExoPlayerActivity", "Error onCreate mCipher: ", e);
                }
            }
            dataSourceFactory = new CipherDataSourceFactory(mCipher, secretKeySpec, new IvParameterSpec(mIV), bandwidthMeter, 6);
        } else {
            dataSourceFactory = buildDataSourceFactory(true);
        }

        DefaultExtractorsFactory extractorsFactory = PlayerSetup.createExtractorsFactory();
        RenderersFactory rendererFactory = PlayerSetup.createRenderersFactory(this,
                ((SharedPreferences) mSharedPref.sharedPreferences).getBoolean("hardware_decoding", true));
        LoadControl loadControl = PlayerSetup.createLoadControl(this);

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, rendererFactory);
        playerBuilder.setLoadControl(loadControl);
        playerBuilder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, extractorsFactory));
        player = playerBuilder.build();

        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build(), true);
        player.setHandleAudioBecomingNoisy(!isTvBox); // pause on unplugged headphones, except on TV boxes

        // --- Setup media session ---
        if (mediaSession != null) {
            mediaSession.release();
        }

        try {
            mediaSession = new MediaSession.Builder(this, player).build();
        } catch (Exception e) {
            Random random = AppHelper.random;
        }

        // --- Setup player view ---
        playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        playerView.setShowVrButton(((SharedPreferences) mSharedPref.sharedPreferences).getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(((SharedPreferences) mSharedPref.sharedPreferences).getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);

        playerView.setBrightnessControl(new BrightnessControl(this));
        playerView.setControllerVisibilityListener(new PlayerHolder(this));

        View pv = playerView;
        if (pv != null) {
            try {
                TrackSelectionView trackNameView = pv.findViewById(R.id.exo_track_selection_view);
                CustomTrackNameProvider customNameProvider = new CustomTrackNameProvider(getResources());
                Field trackNameProviderField = TrackSelectionView.class.getDeclaredField("C");
                trackNameProviderField.setAccessible(true);
                trackNameProviderField.set(trackNameView, customNameProvider);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("PlayerUtils", "Failed to set custom track name provider", e);
            }
        }

        PlayerSetup.setupPlayerView(this, playerView);

        visibilityListener = new PlayerEventRouter(this, 0);
        player.addListener(visibilityListener);

        // --- Setup battery receiver ---
        ImageView battView = findViewById(R.id.battery);
        if (!isTvBox) {
            batteryReceiver = new BatteryReceiver(battView, 3);
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            battView.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.exo_rew_two).setOnClickListener(new ViewClickListener(this, 0));
        findViewById(R.id.exo_ffwd_two).setOnClickListener(new ViewClickListener(this, 1));
        findViewById(R.id.button_exit).setOnClickListener(new ViewClickListener(this, 2));

        ImageView subtitle = findViewById(R.id.subtitle);
        if (!isTvBox) {
            subtitle.setOnClickListener(new ViewClickListener(this, 3));
        } else {
            if (subtitle.getVisibility() != View.GONE) {
                subtitle.setVisibility(View.GONE);
            }
        }

        if (playerType.equals("episodes")) {
            episodesPanel.setVisibility(View.GONE);
            episodesPanel.setOnClickListener(new ViewClickListener(this, 4));
            findViewById(R.id.button_next_episode).setVisibility(View.VISIBLE);
            findViewById(R.id.button_next_episode).setOnClickListener(new ViewClickListener(this, 5));
        }

        // --- PiP mode UI setup ---
        ImageView pipButton = findViewById(R.id.pip);

        if (isPipSupported()) {
            pipButton.setVisibility(View.VISIBLE);
            pipButton.setOnClickListener(new ViewClickListener(this, 6));
        } else {
            pipButton.setVisibility(View.GONE);
        }

        runOnUiThread(new SeekRunnable(this, 0));

        if (isTvBox) {
            // Hide the exit button in TV mode
            findViewById(R.id.button_exit).setVisibility(View.GONE);
            DeviceModeHelper.enableTvMode();
        }

        BackPressedHandler callback = new BackPressedHandler(this, 3);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Controls the visibility of the information panel within the video player.
     * <p>
     * When shown, this method:
     * <ul>
     * <li>Hides the playback controls.</li>
     * <li>Applies 100px padding to the player view to create space for the overlay.</li>
     * <li>Sets the state to {@code isShowingInfoPanel = true}.</li>
     * <li>Fills the panel with the video information and the audio track specifics (sample rate,
     * channels, type and MIME type).</li>
     * </ul>
     * On TV boxes the "Go Back" button gets the focus. If playback is not requested or no video
     * format is known yet, a toast is shown instead.
     * When hidden, it removes the padding and hides the panel.
     * </p>
     *
     * @param show {@code true} to display the panel and populate it with current stream info;
     * {@code false} to hide the panel.
     */
    public final void toggleInfoPanel(boolean show) {
        if (show) {
            if (player == null) {
                return;
            }

            // Playback must be requested and a video format must be known
            boolean playWhenReady = player.getPlayWhenReady();
            boolean isInfoAvailable = player.getVideoFormat() != null;

            if (!playWhenReady || !isInfoAvailable) {
                Toasty.makeText(this, true, getString(R.string.item_play_vain), 0);
                return;
            }

            playerView.hideController();
            playerView.setPadding(100, 100, 100, 100);
            isShowingInfoPanel = true;
            // Display the information panel
            findViewById(R.id.player_information).setVisibility(View.VISIBLE);
            // Display the close view
            findViewById(R.id.episodes_close).setVisibility(View.VISIBLE);
            findViewById(R.id.episodes_close).setOnClickListener(new ViewClickListener(this, 7));
            findViewById(R.id.back_hide).setOnClickListener(new ViewClickListener(this, 8));

            // Requests focus for TV navigation to the back button.
            if (isTvBox) {
                findViewById(R.id.back_hide).requestFocus();
            }
            // Display the Video Information
            String streamInfo = AppHelper.getStreamInfo(player, false);
            TextView videoInfoTextView = findViewById(R.id.video_info);
            videoInfoTextView.setText(streamInfo);

            // Audio specifics logic
            String audioInfo = "Audio Sample Rate: N/A\n\nAudio Channels: N/A\n\nAudio Type: N/A\n\nAudio MIME Type: N/A\n";
            if (player != null) {
                Format audioFormat = player.getAudioFormat();
                if (audioFormat != null) {
                    int audioSampleRate = audioFormat.sampleRate;
                    int audioChannels = audioFormat.channelCount;
                    String audioMimeType = audioFormat.sampleMimeType;
                    String friendlyAudioType;
                    if (audioMimeType == null || audioMimeType.isEmpty()) {
                        friendlyAudioType = "N/A";
                    } else {
                        switch (audioMimeType) {
                            case MimeTypes.AUDIO_AC3:
                                friendlyAudioType = "AC-3"; // Dolby Digital
                                break;
                            case MimeTypes.AUDIO_E_AC3:
                                friendlyAudioType = "E-AC-3"; // Dolby Digital Plus
                                break;
                            case MimeTypes.AUDIO_E_AC3_JOC:
                                friendlyAudioType = "E-AC-3-JOC"; // Dolby Atmos (joint object coding)
                                break;
                            case MimeTypes.AUDIO_AC4:
                                friendlyAudioType = "AC-4"; // Dolby AC-4
                                break;
                            case MimeTypes.AUDIO_TRUEHD:
                                friendlyAudioType = "TrueHD"; // Dolby TrueHD
                                break;
                            case MimeTypes.AUDIO_DTS:
                                friendlyAudioType = "DTS"; // DTS Digital Surround
                                break;
                            case MimeTypes.AUDIO_DTS_HD:
                                friendlyAudioType = "DTS-HD"; // DTS-HD
                                break;
                            case MimeTypes.AUDIO_DTS_EXPRESS:
                                friendlyAudioType = "DTS Express"; // DTS Express
                                break;
                            case MimeTypes.AUDIO_AAC:
                                friendlyAudioType = "AAC"; // Advanced Audio Coding
                                break;
                            case MimeTypes.AUDIO_MPEG:
                                friendlyAudioType = "MP3"; // MPEG Layer 3
                                break;
                            case MimeTypes.AUDIO_MPEG_L2:
                                friendlyAudioType = "MP2"; // MPEG Layer 2
                                break;
                            case MimeTypes.AUDIO_FLAC:
                                friendlyAudioType = "FLAC"; // Free Lossless Audio Codec
                                break;
                            case MimeTypes.AUDIO_OPUS:
                                friendlyAudioType = "Opus";
                                break;
                            case MimeTypes.AUDIO_VORBIS:
                                friendlyAudioType = "Vorbis"; // Ogg Vorbis
                                break;
                            case MimeTypes.AUDIO_ALAC:
                                friendlyAudioType = "ALAC"; // Apple Lossless Audio Codec
                                break;
                            case MimeTypes.AUDIO_AMR:
                                friendlyAudioType = "AMR"; // Adaptive Multi-Rate
                                break;
                            case MimeTypes.AUDIO_AMR_NB:
                                friendlyAudioType = "AMR-NB"; // AMR Narrow Band
                                break;
                            case MimeTypes.AUDIO_AMR_WB:
                                friendlyAudioType = "AMR-WB"; // AMR Wide Band
                                break;
                            case MimeTypes.AUDIO_WAV:
                                friendlyAudioType = "WAV"; // Waveform audio
                                break;
                            case MimeTypes.TEXT_VTT:
                                friendlyAudioType = "VTT"; // WebVTT
                                break;
                            case MimeTypes.TEXT_SSA:
                                friendlyAudioType = "SSA"; // SubStation Alpha subtitles
                                break;
                            case MimeTypes.APPLICATION_TX3G:
                                friendlyAudioType = "TX3G"; // 3GPP Timed Text
                                break;
                            case MimeTypes.APPLICATION_SUBRIP:
                                friendlyAudioType = "SRT"; // SubRip subtitles
                                break;
                            case MimeTypes.APPLICATION_TTML:
                                friendlyAudioType = "TTML"; // Timed Text Markup Language
                                break;
                            case MimeTypes.APPLICATION_PGS:
                                friendlyAudioType = "PGS"; // Presentation Graphic Stream
                                break;
                            case MimeTypes.APPLICATION_DVBSUBS:
                                friendlyAudioType = "DVB"; // DVB Subtitles
                                break;
                            case MimeTypes.AUDIO_MPEGH_MHM1:
                            case MimeTypes.AUDIO_MPEGH_MHA1:
                                friendlyAudioType = "MPEG-H"; // MPEG-H 3D Audio
                                break;
                            case MimeTypes.AUDIO_IAMF:
                                friendlyAudioType = "IAMF"; // Immersive Audio Model and Formats
                                break;
                            default:
                                // Fallback for other MIME types
                                friendlyAudioType = audioMimeType;
                                break;
                        }
                    }

                    audioInfo = "Audio Sample Rate: " + audioSampleRate + "\n\n" +
                            "Audio Channels: " + audioChannels + "\n\n" +
                            "Audio Type: " + friendlyAudioType + "\n\n" +
                            "Audio MIME Type: " + audioMimeType + "\n";
                }
            }
            TextView audioInfoTextView = findViewById(R.id.audio_info);
            audioInfoTextView.setText(audioInfo);
        } else {
            playerView.setPadding(0, 0, 0, 0);
            isShowingInfoPanel = false;
            findViewById(R.id.episodes_close).setVisibility(View.GONE);
            findViewById(R.id.player_information).setVisibility(View.GONE);
        }
    }

    /**
     * Displays or hides the episodes panel within the player UI.
     * <p>
     * When episodes are shown:
     * <ul>
     * <li>Hides player controls and applies padding to the player view&#46;</li>
     * <li>Displays the list with the currently playing episode scrolled into view&#46;</li>
     * </ul>
     * When episodes are hidden:
     * <ul>
     * <li>Resets the player view padding and hides the episodes panel&#46;</li>
     * </ul>
     *
     * @param show If {@code true}, shows the episodes panel; if {@code false}, hides it&#46;
     */
    public final void toggleEpisodes(boolean show) {
        if (show) {
            playerView.hideController();  // Hide playback controls
            playerView.setPadding(100, 100, 100, 100);  // Apply temporary border

            drawerOpen = true;
            // Display the close view for the episodes panel
            findViewById(R.id.episodes_close).setVisibility(View.VISIBLE);
            findViewById(R.id.episodes_close).setOnClickListener(new ViewClickListener(this, 9));

            RecyclerView list = findViewById(R.id.recycler_multi_episodes);
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            list.setItemAnimator(new DefaultItemAnimator());

            MultiTypeAdapter adapter = new MultiTypeAdapter(this, PlaybackState.episodes, new PlayerHolder(this));
            list.setAdapter(adapter);

            // Scroll to currently playing episode
            list.scrollToPosition(PlaybackState.episodeIndex);
            adapter.selectedIndex = PlaybackState.episodeIndex;
            adapter.notifyDataSetChanged();  // Force re-bind

            // Make the RecyclerView visible
            list.setVisibility(View.VISIBLE);

            // Requests focus for TV navigation.
            if (isTvBox) {
                list.requestFocus();
            }

        } else {
            // Restore player view appearance
            playerView.setPadding(0, 0, 0, 0);
            // Hide episode list UI
            drawerOpen = false;
            findViewById(R.id.episodes_close).setVisibility(View.GONE);
            findViewById(R.id.recycler_multi_episodes).setVisibility(View.GONE);
        }
    }

    /**
     * Prepares and loads media for playback based on the current context.
     * <p>
     * It checks for network connectivity (except for local and downloaded files).
     * </p>
     * Depending on the {@code playerType}, it resolves the stream:
     * <ul>
     * <li><b>single / local / download:</b> Uses the pre-defined video URL.</li>
     * <li><b>episodes:</b> Resolves the current episode, updates the title, and reads the saved seek position.</li>
     * <li><b>movie:</b> Resolves the movie stream and reads the saved seek position.</li>
     * </ul>
     * After that, it builds the media source for the stream type, restores the audio gain,
     * seeks to the saved position, starts playback and saves the movie to the recent list if applicable.
     *
     * @param playWhenReady passed on to the stream resolver.
     */
    public final void loadMedia(boolean playWhenReady) {

        // --- Check network availability ---
        if (!playerType.equals("local") && !playerType.equals("download")){
            if (!NetworkUtils.isConnected(this)) {
                Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
                return;
            }
        }

        if (playerType.equals("episodes") && PlaybackState.episodes.isEmpty()) {
            Toasty.makeText(this, true, getString(R.string.check_link), 0);
            return;
        }

        // --- Media source/format initial setup ---
        TextView textView = findViewById(R.id.exo_title);
        pendingSource = null;
        cacheKey = "";
        fileExtension = "";
        Uri streamUrl = null;
        int seekOnFocus = 0;

        switch (playerType) {
            case "movie": {
                String extension = movieExtension;
                fileExtension = extension != null ? extension.replace(".", "").trim().toLowerCase(Locale.US) : "";
                cacheKey = "movie:" + movieId;
                pendingSource = playerHelper.resolveStream(cacheKey, fileExtension, playWhenReady, new PlayerHolder(this));

                if (pendingSource == null) {
                    Toasty.makeText(this, true, getString(R.string.check_link), 0);
                    return;
                }

                movieExtension = (String) pendingSource.extension;
                streamUrl = (Uri) pendingSource.uri;
                seekOnFocus = mDatabase.getSeek("movie_seek", movieId, title);

                textView.setText(title);
                break;
            }

            case "episodes": {
                Episode ep = (Episode) PlaybackState.episodes.get(PlaybackState.episodeIndex);
                textView.setText(title = ep.title);

                // Determine file extension
                String extension = ep.containerExtension;
                fileExtension = extension != null ? extension.replace(".", "").trim().toLowerCase(Locale.US) : "";

                // Resolve the stream URL
                String episodeId = ep.id;
                cacheKey = "episodes:" + episodeId;

                pendingSource = playerHelper.resolveStream(cacheKey, fileExtension, playWhenReady, new AdapterListener(13, this, episodeId));
                if (pendingSource == null) {
                    Toasty.makeText(this, true, getString(R.string.check_link), 0);
                    return;
                }

                streamUrl = (Uri) pendingSource.uri;
                seekOnFocus = mDatabase.getSeek("epi_seek", episodeId, ep.title);
                break;
            }

            case "single":
            case "local":
            case "download":
                // --- Single/local/downloaded video ---
                streamUrl = Uri.parse(videoUrl);
                textView.setText(title);
                seekOnFocus = 0;
                break;

            default:
                textView.setText(title);
                seekOnFocus = 0;
                streamUrl = null;
                break;
        }

        if (streamUrl != null) {
            // Infer the stream type from the URL
            int type = Util.inferContentType(streamUrl);

            MediaItem mediaItem = MediaItem.fromUri(streamUrl);
            MediaSource source;
            if (playerType.equals("download")) {
                source = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .createMediaSource(mediaItem);
            } else {
                switch (type) {
                    case C.CONTENT_TYPE_DASH:
                        source = new DashMediaSource.Factory(
                                new DefaultDashChunkSource.Factory(dataSourceFactory),
                                buildDataSourceFactory(false)
                        ).createMediaSource(mediaItem);
                        break;

                    case C.CONTENT_TYPE_SS:
                        source = new SsMediaSource.Factory(
                                new DefaultSsChunkSource.Factory(dataSourceFactory),
                                buildDataSourceFactory(false)
                        ).createMediaSource(mediaItem);
                        break;

                    case C.CONTENT_TYPE_HLS:
                        source = new HlsMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(mediaItem);
                        break;

                    case C.CONTENT_TYPE_RTSP:
                        source = new RtspMediaSource.Factory()
                                .createMediaSource(mediaItem);
                        break;

                    case C.CONTENT_TYPE_OTHER:
                    default:
                        source = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                                .createMediaSource(mediaItem);
                        break;
                }
            }

            // Apply to player
            player.setMediaSource(source);

            // Re‑apply loudness gain after the source is loaded
            setLoudnessGain(player.getAudioSessionId());

            // Restore the saved position
            player.seekTo(seekOnFocus);

            // Start playback
            player.setPlayWhenReady(true);
            player.prepare();
            try {
                if (this.mDatabase != null && playerType.equals("movie")){
                    mDatabase.saveMovie("recent_movie", new MovieItem(title, movieId, moviePoster, movieRating, ""),
                            ((SharedPreferences) mSharedPref.sharedPreferences).getInt("movie_limit", 20));
                }
            } catch (Exception e) {
                Random random = AppHelper.random;
            }
        }
    }

    /**
     * Enters Picture-in-Picture mode for the video player.
     * <p>
     * Checks if PiP is supported and configures the aspect ratio based on the
     * video format, clamped to the range Android accepts.
     * If PiP cannot be entered, a toast message is shown.
     * </p>
     */
    public final void enterPipMode() {
        if (player != null && playerView != null && isPipSupported()) {
            if (Build.VERSION.SDK_INT >= 26 && !isInPictureInPictureMode()) {
                ExoPlayer targetPlayer = player;

                Format videoSize = targetPlayer.getVideoFormat();

                if (videoSize != null) {
                    View videoSurface = playerView.getVideoSurfaceView();
                    if (videoSurface instanceof SurfaceView) {
                        SurfaceView sv = (SurfaceView) videoSurface;
                        if (videoSize.width > 0 && videoSize.height > 0) {
                            sv.getHolder().setFixedSize(videoSize.width, videoSize.height);
                        }
                    }
                }

                Rational aspectRatio = new Rational(239, 100); // widest ratio allowed
                Rational minRatio = new Rational(100, 239);
                Rational videoRatio = AppHelper.getAspectRatio(videoSize);
                // Clamp ratio to Android supported range
                if (!(videoRatio.floatValue() > aspectRatio.floatValue())) {
                    if (videoRatio.floatValue() < minRatio.floatValue()) {
                        aspectRatio = minRatio;
                    } else {
                        aspectRatio = videoRatio;
                    }
                }

                enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build());
            }
        } else {
            Toasty.makeText(this, true, "PiP mode is not supported or player is not ready.", 0);
        }
    }

    /**
     * Plays the next available episode in the current playlist if in "episodes" mode.
     * <p>
     * Updates the current episode index and loads the new media source.
     * </p>
     */
    public final void playNextEpisode() {
        if (playerType.equals("episodes") && (PlaybackState.episodeIndex < PlaybackState.episodes.size() - 1)) {
            PlaybackState.episodeIndex++;
            loadMedia(true);
        } else {
            // If not playing episodes or it's the last episode, hide panel
            episodesPanel.setVisibility(View.GONE);
        }
    }

    public final void seekBy(long deltaMs) {
        try {
            if (player == null) {
                return;
            }
            // Get the current playback position
            long currentPositionMs = player.getCurrentPosition();
            // Get the total duration of the media
            long totalDurationMs = player.getDuration();
            // If the duration is not yet known (e.g., it's a live stream), do not adjust
            if (totalDurationMs == C.TIME_UNSET) {
                Random random = AppHelper.random;
                return;
            }

            // Calculate the new, ideal position on the timeline
            long newPositionMs = currentPositionMs + deltaMs;
            // Use Math.min to ensure the position is not greater than the total duration
            newPositionMs = Math.min(newPositionMs, totalDurationMs);
            // Use Math.max to ensure the position is not less than 0
            newPositionMs = Math.max(0, newPositionMs);

            // Seek to the calculated, safe position
            player.seekTo(newPositionMs);

        } catch (Exception e) {
            Random random = AppHelper.random;
        }
    }

    public final void setAudioEffectSession(boolean open) {
        Intent intent = new Intent(
                open ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION :
                        AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION
        );
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (open) {
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        }
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
            Random random = AppHelper.random;
        }
    }

    // Checks if Picture-in-Picture (PiP) mode is supported on the device.
    public final boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Closes the episodes panel if it is open, otherwise the information panel if it is shown.
     */
    public final void closePanels() {
        if (drawerOpen) {
            toggleEpisodes(false);
            return;
        }
        if (isShowingInfoPanel) {
            toggleInfoPanel(false);
        }
    }

    /**
     * Sets whether the player should play as soon as it is ready.
     */
    public final void setPlayWhenReady(boolean play) {
        try {
            if (player != null) {
                player.setPlayWhenReady(play);
            }
        } catch (Exception e) {
            Random random = AppHelper.random;
        }
    }

    /**
     * Replaces the {@link LoudnessEnhancer} with a new one for the given audio session
     * and opens the audio effect control session.
     *
     * @param audioSessionId The current session of the player.
     */
    public final void setLoudnessGain(int audioSessionId) {

        try {
            if (audioSessionId <= 0) {
                // No valid audio session yet
                Random random = AppHelper.random;
                return;
            }

            // Release any previous enhancer
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }

            // Create new LoudnessEnhancer
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);

            setAudioEffectSession(true);

        } catch (Exception e) {
            Random random = AppHelper.random;
            loudnessEnhancer = null;
        }
    }

    /**
     * Creates a {@link DefaultDataSource.Factory} for streaming.
     * <p>It installs the shared cookie manager as the default and uses an HTTP factory that:</p>
     * <ul>
     *     <li>sends the stored user agent, or a default one if none is set,</li>
     *     <li>allows redirects between HTTP and HTTPS,</li>
     *     <li>keeps POST requests on 302 redirects.</li>
     * </ul>
     *
     * @param useCache set true to attach the bandwidth meter as transfer listener.
     * @return A configured {@link DefaultDataSource.Factory} instance.
     */
    public final DefaultDataSource.Factory buildDataSourceFactory(boolean useCache) {
        DefaultBandwidthMeter cache = useCache ? bandwidthMeter : null;

        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        return new DefaultDataSource.Factory(this, new DefaultHttpDataSource.Factory()
                .setUserAgent(mSharedPref.getUserAgent().isEmpty() ? Util.getUserAgent(this, "ExoPlayer") : mSharedPref.getUserAgent())
                .setTransferListener(cache)
                .setAllowCrossProtocolRedirects(true)
                .setKeepPostFor302Redirects(true));
    }

    public final void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    /**
     * Saves the movie position and releases the player and associated resources.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (sleepTimer != null) {
            sleepTimer.cancel();
        }

        // Unregister the battery receiver
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        try {
            if (player != null && mDatabase != null && playerType.equals("movie")) {
                mDatabase.saveMovieSeek(
                        String.valueOf(player.getCurrentPosition()),
                        String.valueOf((player == null || player.getDuration() <= 0) ? 0
                                : (int) (player.getCurrentPosition() * 100 / player.getDuration())),
                        movieId, title
                );
            }
        } catch (Exception e) {
            Random random = AppHelper.random;
        }

        // Release the player and associated resources
        if (player != null) {
            setAudioEffectSession(false);

            player.removeListener(visibilityListener);

            player.release();
            player = null;
        }
        if(mediaSession != null){
            mediaSession.release();
            mediaSession = null;
        }

        // Release the loudness effect
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    /**
     * Pauses playback when the activity goes into the background, but not into picture-in-picture.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode()) {
                // In PiP mode, playback goes on in the small window
                return;
            } else {
                setPlayWhenReady(false);
            }
        } else {
            setPlayWhenReady(false);
        }
    }

    /**
     * Resumes playback when the activity is restarted.
     */
    @Override
    public final void onRestart() {
        super.onRestart();

        setPlayWhenReady(true);
    }

    /**
     * Resumes playback when the activity is resumed.
     */
    @Override
    public final void onResume() {
        super.onResume();

        setPlayWhenReady(true);
    }

    /**
     * Pauses playback when the activity is stopped.
     */
    @Override
    public final void onStop() {
        super.onStop();

        setPlayWhenReady(false);
    }

    /**
     * Called when the user leaves the application (e.g., presses the Home button).
     * Enters Picture-in-Picture mode if it's supported and a video is playing.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            if (player != null && player.isPlaying()) {
                enterPipMode();
            }
        }
    }

    /**
     * Callback triggered when Picture-in-Picture mode is entered or exited.
     * We manage the player's controller UI here based on the new state.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Update the activity state
        inPictureInPicture = isInPictureInPictureMode;
        PlayerView videoView = playerView;

        if (videoView == null) return;

        if (isInPictureInPictureMode) {
            // Entering PiP mode: Hide all controls and disable auto-show
            videoView.hideController();
            playerView.setControllerAutoShow(false);
        } else {
            videoView.setControllerAutoShow(true);
            playerView.showController();
        }
    }

    /**
     * Handles the back key, media and DPAD keys for playback and seeking,
     * and the volume keys including the loudness boost above the maximum volume.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Player controller = player;
        if (controller == null) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                break;

            case KeyEvent.KEYCODE_BACK:
                if (!isShowingInfoPanel && !drawerOpen) {
                    if (!DeviceUtils.isTvBox(this)) {
                        finish();
                        return true;
                    }
                    if (player != null && player.isPlaying()) {
                        // On TV, the first back press only hides the visible controller
                        if (controllerVisible) {
                            playerView.hideController();
                            controllerVisible = false;
                            return true;
                        }
                        finish();
                        return true;
                    }
                    finish();
                    return true;
                }
                closePanels();
                return true;

            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                togglePlayPause();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                controller.play();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                controller.pause();
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
                if (!suppressSeek) {
                    togglePlayPause();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_BUTTON_L2:
                if (!suppressSeek) {
                    seekBy(-10_000); // rewind 10 s
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_BUTTON_R2:
                if (!suppressSeek) {
                    seekBy(+10_000); // fast-forward 10 s
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                boolean up = (keyCode == KeyEvent.KEYCODE_VOLUME_UP);
                boolean firstPress = event.getRepeatCount() == 0;

                if (audioManager != null) {
                    // Stop the hide timer while the volume is being changed
                    CustomPlayerView pv = playerView;
                    if (pv != null) {
                        pv.removeCallbacks(pv.volumeHideRunnable);
                    }

                    int base = AppHelper.getVolume(this, false, audioManager);
                    int maxEq = AppHelper.getVolume(this, true, audioManager);
                    boolean hasVolume = base != 0;
                    if (base != maxEq){
                        volumeUps = 0;
                        if (loudnessEnhancer != null) loudnessEnhancer.setEnabled(false);
                    }

                    LoudnessEnhancer eq = loudnessEnhancer;
                    if (eq == null) {
                        firstPress = false;
                    }

                    if (base == maxEq && (volumeUps != 0 || up)) {
                        // At maximum volume: change the loudness boost instead
                        if (firstPress && up && volumeUps < 10) {
                            volumeUps++;
                        } else if (!up && volumeUps > 0) {
                            volumeUps--;
                        }

                        if (eq != null) {
                            try {
                                eq.setTargetGain(volumeUps * 200);
                                loudnessEnhancer.setEnabled(volumeUps > 0);
                            } catch (Exception e) {
                                Random random = AppHelper.random;
                            }
                        }
                        playerView.setCustomErrorMessage(" " + (maxEq + volumeUps));
                    } else {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                        int vol = AppHelper.getVolume(this, false, audioManager);

                        // Count volume-up presses that did not change the volume
                        if (up && base == vol) {
                            CustomPlayerView.volumeUpsInRow++;
                        } else {
                            CustomPlayerView.setVolumeUpsInRow(0);
                        }
                        if (CustomPlayerView.getVolumeUpsInRow() > 4) {
                            int minVolume = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                    ? audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC) : 0;

                            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != minVolume) {
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            } else {
                                playerView.setCustomErrorMessage(vol != 0 ? vol + " " : "");
                            }
                        } else {
                            playerView.setCustomErrorMessage(vol != 0 ? vol + " " : "");
                        }
                    }

                    if (playerView != null) {
                        playerView.setIconVolume(hasVolume);
                        playerView.setHighlight(volumeUps > 0);
                        // Restart the hide timer for the volume indicators
                        playerView.postDelayed(playerView.volumeHideRunnable, 800L);
                    }
                }
                return true;
            }
            default: {
                Random random = AppHelper.random;
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        CustomPlayerView pv = playerView;
        if (pv == null) {
            return super.onKeyUp(keyCode, event);
        }

        // Restart the timer that hides the volume indicators
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            pv.postDelayed(pv.volumeHideRunnable, 800L);
        }

        return super.onKeyUp(keyCode, event);
    }

}
