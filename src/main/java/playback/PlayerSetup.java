package playback;

import android.content.Context;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;

import lantevik.welmetro.utils.player.CustomPlayerView;

/** The parts both player screens build their ExoPlayer from. */
public final class PlayerSetup {

    private PlayerSetup() {
    }

    public static DefaultExtractorsFactory createExtractorsFactory() {
        return new DefaultExtractorsFactory();
    }

    /**
     * With hardware decoding on, the platform decoders come first and extension decoders are used
     * only where none fits; off, extension (software) decoders are preferred. Either way a failing
     * decoder falls back to the next one.
     */
    public static DefaultRenderersFactory createRenderersFactory(Context context, boolean hardwareDecoding) {
        return new DefaultRenderersFactory(context)
                .setExtensionRendererMode(hardwareDecoding
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                .setEnableDecoderFallback(true);
    }

    public static DefaultTrackSelector createTrackSelector(Context context) {
        return new DefaultTrackSelector(context);
    }

    public static LoadControl createLoadControl(Context context) {
        return new DefaultLoadControl.Builder().build();
    }

    /** The view keeps the display on while the player screen shows. */
    public static void setupPlayerView(Context context, CustomPlayerView playerView) {
        playerView.setKeepScreenOn(true);
    }
}
