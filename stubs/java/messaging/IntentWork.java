// Stands in for a Firebase Messaging internal (WithinAppServiceConnection.BindRequest).
package messaging;

import android.content.Intent;

/** An intent handed to a service, with the completion to finish when it is done. */
public class IntentWork {
    public Intent intent;
    public Completion completion = new Completion();

    /** Completes the work once; later calls have no effect. */
    public static class Completion {
        public boolean done;

        public boolean trySetResult(Object result) {
            if (done) {
                return false;
            }
            done = true;
            return true;
        }
    }
}
