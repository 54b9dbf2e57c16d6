/*
 * Wraps single framework calls that exist only from newer Android API levels, so callers reach
 * them here behind their own version checks. Each channel getter looks up the same id string its
 * create method uses, so a channel made and registered by one is found by the other.
 */
package app.welmetro.adapter;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.StrictMode;

/** Helper methods for calling APIs on different SDK versions. */
public abstract class ApiCompatHelper {

  /**
   * NotificationChannel needs API 26; getOfflineChannel returns null until a channel with this id
   * is registered.
   */
  public static NotificationChannel createOfflineChannel(int importance) {
    return new NotificationChannel(
        "offline_notification_channel", "AdMob Offline Notifications", importance);
  }

  public static void hideBadge(NotificationChannel channel) {
    channel.setShowBadge(false);
  }

  public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
    return notificationManager.getNotificationChannel("offline_notification_channel");
  }

  public static NotificationChannel getGoogleAvailabilityChannel(
      NotificationManager notificationManager) {
    return notificationManager.getNotificationChannel("com.google.android.gms.availability");
  }

  public static NotificationChannel createAvailabilityChannel(String channelName) {
    return new NotificationChannel(
        "com.google.android.gms.availability", channelName, NotificationManager.IMPORTANCE_HIGH);
  }

  public static void registerContextReceiver(
      Context context, BroadcastReceiver receiver, IntentFilter filter) {
    // The receiver flag arguments need API 33; this flag keeps broadcasts from other apps away
    // from the receiver.
    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
  }

  public static Intent registerStickyReceiver(Context context, IntentFilter filter) {
    // A null receiver registers nothing and returns the current sticky broadcast matching the
    // filter, or null if there is none.
    return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
  }

  public static void registerActivityReceiver(
      Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
    // Unlike the Context variant, this registration is exported, so broadcasts from other apps can
    // reach the receiver.
    activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
  }

  public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
    return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
  }

  public static AudioFocusRequest.Builder disableWillPauseWhenDucked(
      AudioFocusRequest.Builder audioFocusRequestBuilder) {
    // With false, the system may duck this app's volume itself rather than relying on the app to
    // pause.
    return audioFocusRequestBuilder.setWillPauseWhenDucked(false);
  }

  public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder threadPolicy) {
    threadPolicy.detectUnbufferedIo();
  }

  public static void noOp() {
    // Do nothing.
  }
}
