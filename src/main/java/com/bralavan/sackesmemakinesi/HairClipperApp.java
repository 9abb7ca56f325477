package com.bralavan.sackesmemakinesi;

import e6.a_2;

import f6.m_2;

import logging.LogTree;

import o0.b_2;

import preferences.AppPreferences;

import t5.f_2;
import t5.g_2;

public final class HairClipperApp extends b_2 {
    /**
     * PreferencesProvider builds AppPreferences from the application itself.
     */
    private final f_2 preferencesLazy = g_2.a(new PreferencesProvider());

    private final class PreferencesProvider extends m_2 implements a_2 {
        PreferencesProvider() {
            super(0);
        }

        @Override // e6.a_2
        public final AppPreferences c() {
            return new AppPreferences(HairClipperApp.this);
        }
    }

    private final AppPreferences getPreferences() {
        return (AppPreferences) this.preferencesLazy.getValue();
    }

    private final void configureAnalytics() {
        m5.a_2 firebase = m5.a_2.a;
        // Both collectors follow the same stored choice, reapplied on every app start.
        g4.a_2.a(firebase).setAnalyticsCollectionEnabled(getPreferences().isDataCollectionEnabled());
        x4.a_2.a(firebase).d(getPreferences().isDataCollectionEnabled());
    }

    private final void configureLogging() {
        u6.a_2.a.n(new LogTree());
    }

    private final void clearLegacyPrefs() {
        AppPreferences preferences = getPreferences();
        // Writes only when the flag is set, so later starts skip the write.
        if (preferences.isLegacyFlagSet()) {
            preferences.setLegacyFlag(false);
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        // Legacy data is cleared before logging and analytics are configured.
        super.onCreate();
        clearLegacyPrefs();
        configureLogging();
        configureAnalytics();
    }
}
