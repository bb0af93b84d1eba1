/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain started Service
 * whose onMessageReceived and onNewToken are the hooks subclasses override. There is no push
 * server: when the service is created it makes a registration token of its own and hands it to
 * onNewToken, and nothing calls onMessageReceived except code that delivers a RemoteMessage
 * itself (for example a test).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

public class FirebaseMessagingService extends Service {

    /** Hands a new registration token to onNewToken, as the push service does for a new install. */
    @Override
    public void onCreate() {
        super.onCreate();
        onNewToken("stand-in-" + UUID.randomUUID());
    }

    /** Called with each new registration token. Does nothing unless overridden. */
    public void onNewToken(String token) {
    }

    /** Called with each delivered push message. Does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Not a bound service. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
