/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message reduced to its data
 * payload. There is no push server; a message is made with the public constructor and handed
 * to FirebaseMessagingService.onMessageReceived (for example from a test).
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
