/*
 * Application entry point that runs three steps at process start. It resets a legacy preference
 * flag and installs a Timber logging tree. It then switches Firebase Analytics and Crashlytics
 * collection on or off to match the stored data-collection setting. Preferences are built lazily
 * from the application and reused by every step.
 */
package com.bralavan.sackesmemakinesi;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import logging.LogTree;

import preferences.AppPreferences;

import timber.log.Timber;

public final class HairClipperApp extends MultiDexApplication {
    /**
     * Built on the first getPreferences() call, which happens during onCreate, and the same
     * AppPreferences is returned afterwards.
     */
    private final Lazy preferencesLazy = LazyKt.lazy(new PreferencesProvider());

    private final class PreferencesProvider extends Lambda implements Function0 {
        PreferencesProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final AppPreferences invoke() {
            return new AppPreferences(HairClipperApp.this);
        }
    }

    private final AppPreferences getPreferences() {
        return (AppPreferences) this.preferencesLazy.getValue();
    }

    private final void configureAnalytics() {
        Firebase firebase = Firebase.INSTANCE;
        // Both SDKs read the same stored setting, so one choice governs analytics and crash
        // reports together.
        AnalyticsKt.getAnalytics(firebase).setAnalyticsCollectionEnabled(getPreferences().isDataCollectionEnabled());
        FirebaseCrashlyticsKt.getCrashlytics(firebase).setCrashlyticsCollectionEnabled(getPreferences().isDataCollectionEnabled());
    }

    private final void configureLogging() {
        Timber.Forest.plant(new LogTree());
    }

    private final void clearLegacyPrefs() {
        AppPreferences preferences = getPreferences();
        // Writes only when the flag is set, so launches after the first reset skip the write.
        if (preferences.isLegacyFlagSet()) {
            preferences.setLegacyFlag(false);
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        clearLegacyPrefs();
        configureLogging();
        configureAnalytics();
    }
}
