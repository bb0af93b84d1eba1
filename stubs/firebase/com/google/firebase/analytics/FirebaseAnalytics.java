/*
 * Stand-in for Firebase Analytics: the app's screen and event reports are written to the
 * Android log only. Nothing is recorded or sent anywhere else.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** One shared instance for the whole app; the context is not needed by this stand-in. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.d(TAG, "screen: " + screenName + " ("
                + (screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName()) + ")");
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "event: " + name + " " + params);
    }
}
