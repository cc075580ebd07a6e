/*
 * Stand-in for Firebase Analytics, Google's analytics service (only an AndroidX build of it is
 * served, which this support-library app can't use). It records each screen name in the log under
 * the tag "FirebaseAnalytics".
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        Log.i("FirebaseAnalytics", "screen: " + screenName + " (" + screenClass + ")");
    }
}
