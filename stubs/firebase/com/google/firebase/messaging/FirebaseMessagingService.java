/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain started Service
 * whose onMessageReceived is the hook subclasses override. There is no push server, so nothing
 * calls it except code that delivers a RemoteMessage itself (for example a test).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each delivered push message. Does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Not a bound service. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
