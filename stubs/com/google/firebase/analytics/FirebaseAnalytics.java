package com.google.firebase.analytics;

/**
 * Stand-in for Firebase Analytics, which no registry serves: it holds the collection switch that
 * it was given, nothing more.
 */
public final class FirebaseAnalytics {
    static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private boolean collectionEnabled;

    private FirebaseAnalytics() {
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * The SDK's FirebaseAnalytics has no such getter.
     */
    public boolean isCollectionEnabled() {
        return collectionEnabled;
    }
}
