package state;

import java.util.ArrayList;

import model.Episode;
import model.StreamItem;

/**
 * State shared between screens for the life of the process. The ad flags and ids, notifications,
 * refreshMinutes, idleTimeoutMinutes and countdownEnabled are filled from the panel configuration
 * at start-up.
 */
public final class PlaybackState {

    private PlaybackState() {
    }

    // Ads: any of the five flags loads a rewarded ad; interstitialEnabled loads an interstitial.
    public static boolean showAdsBanner;
    public static boolean showAdsNative;
    public static boolean showAdsAppOpen;
    public static boolean showAdsRewarded;
    public static boolean showAdsInterstitial;
    public static String rewardedAdUnitId = "";
    public static Boolean interstitialEnabled = false;
    public static String interstitialAdUnitId = "";

    /** The live channel list being played (same order as the live screen's list) and its index. */
    public static ArrayList<StreamItem> queue = new ArrayList<>();
    public static int queueIndex;

    /** The series episodes handed to the player, and the one playing. */
    public static ArrayList<Episode> episodes = new ArrayList<>();
    public static int episodeIndex;

    /** Radio stations handed to the radio player, and the one playing. */
    public static ArrayList radioList = new ArrayList();
    public static int radioPosition;
    public static Boolean isPlaying = false;

    /** Notifications shown by NotificationsActivity, and the one opened. */
    public static ArrayList notifications = new ArrayList();
    public static int notificationPosition;

    /** "1" after the background update refreshed that section; the home screen shows it once. */
    public static String tvDateFlag = "0";
    public static String moviesDateFlag = "0";
    public static String seriesDateFlag = "0";
    public static Boolean dateRefresh = false;

    /** Raised when the theme changes; the settings screen rebuilds and passes it on. */
    public static Boolean recreateRequested = false;
    /** Raised for the main screen to rebuild when it resumes. */
    public static Boolean recreateOnResume = false;
    public static Boolean refreshPlaylist = false;

    /** Player chosen in the player settings. */
    public static int playerIndex;
    /** Live list cache lifetime. */
    public static int refreshMinutes = 30;
    public static int idleTimeoutMinutes;
    /** Whether the playback countdown runs. */
    public static Boolean countdownEnabled = false;
}
