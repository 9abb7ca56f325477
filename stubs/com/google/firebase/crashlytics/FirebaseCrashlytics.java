package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, which no registry serves: it holds the collection switch that
 * it was given, nothing more.
 */
public final class FirebaseCrashlytics {
    static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    /**
     * The SDK keeps this switch across launches, while here it lasts only as long as the process.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
