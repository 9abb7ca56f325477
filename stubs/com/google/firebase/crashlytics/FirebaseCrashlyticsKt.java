package com.google.firebase.crashlytics;

import com.google.firebase.Firebase;

/**
 * Stand-in for Firebase Crashlytics' Kotlin extensions, which no registry serves: the crash
 * reporting of the default app.
 */
public final class FirebaseCrashlyticsKt {
    private FirebaseCrashlyticsKt() {
    }

    public static FirebaseCrashlytics getCrashlytics(Firebase firebase) {
        return FirebaseCrashlytics.INSTANCE;
    }
}
