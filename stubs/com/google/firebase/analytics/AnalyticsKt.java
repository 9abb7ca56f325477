package com.google.firebase.analytics;

import com.google.firebase.Firebase;

/**
 * Stand-in for Firebase Analytics' Kotlin extensions, which no registry serves: the analytics of
 * the default app.
 */
public final class AnalyticsKt {
    private AnalyticsKt() {
    }

    public static FirebaseAnalytics getAnalytics(Firebase firebase) {
        return FirebaseAnalytics.INSTANCE;
    }
}
