// Stands in for Google Play services Cloud Messaging (com.google.android.gms:play-services-cloud-messaging, not served here): the messaging service call.
package com.google.android.gms.cloudmessaging;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/** Calls the Play services messaging service, which is not on this device: every call fails. */
public class Rpc {

    public Rpc(Context context) {
    }

    public Task<Bundle> send(Bundle data) {
        return Tasks.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
    }
}
