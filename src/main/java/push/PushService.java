package push;

import kotlin.coroutines.Continuation;

/** The app's push service. No push service is reachable here, so nothing registers and no prompt is shown. */
public final class PushService {

    private static final Notifications notifications = new Notifications();

    private PushService() {
    }

    public static Notifications getNotifications() {
        return notifications;
    }

    /** The notification side of the push service. */
    public static final class Notifications {

        private Notifications() {
        }

        /** Shows no prompt and answers at once that permission was not granted. */
        public void requestPermission(boolean fallbackToSettings, Continuation<? super Boolean> continuation) {
            continuation.resumeWith(Boolean.FALSE);
        }
    }
}
