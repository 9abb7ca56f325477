/*
 * Builds the main settings screen from an XML preference resource. It wires click handlers to the
 * privacy, sound and vibration entries and sets a fixed version summary. Sound and vibration
 * clicks report the value currently stored in AppPreferences to a SettingsEvents instance. A
 * privacy click opens a separate activity with a fade transition. SettingsEvents and
 * AppPreferences are each created lazily, once per fragment, on first use.
 */
package com.bralavan.sackesmemakinesi.ui.preferences.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.bralavan.sackesmemakinesi.ui.preferences.privacy.PrivacyPreferencesActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import preferences.AppPreferences;

import resources.XmlResources;

import settings.SettingsEvents;

public final class MainPreferencesFragment extends PreferenceFragmentCompat {
    /**
     * SettingsFactory.INSTANCE is shared, but lazy invokes it only once, so each fragment gets its
     * own SettingsEvents.
     */
    private final Lazy settingsLazy = LazyKt.lazy(SettingsFactory.INSTANCE);
    private final Lazy preferencesLazy = LazyKt.lazy(new PreferencesProvider());

    private final class PreferencesProvider extends Lambda implements Function0 {
        PreferencesProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final AppPreferences invoke() {
            // requireActivity throws IllegalStateException when the fragment is detached, so the
            // first read must happen while attached; later reads return the cached instance.
            FragmentActivity activity = MainPreferencesFragment.this.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            return new AppPreferences(activity);
        }
    }

    private final SettingsEvents getSettings() {
        return (SettingsEvents) this.settingsLazy.getValue();
    }

    private final AppPreferences getPreferences() {
        return (AppPreferences) this.preferencesLazy.getValue();
    }

    private static final boolean onPrivacyClick(MainPreferencesFragment fragment, Preference preference) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preference, "it");
        FragmentActivity activity = fragment.requireActivity();
        activity.startActivity(new Intent(activity, PrivacyPreferencesActivity.class));
        // Called right after startActivity so the fade replaces the default transition for this
        // launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Returning true tells the preference framework the click was handled.
        return true;
    }

    private static final boolean onSoundClick(MainPreferencesFragment fragment, Preference preference) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preference, "it");
        // Passes the value held in AppPreferences at click time, not anything read from the
        // clicked preference.
        fragment.getSettings().onSoundClicked(fragment.getPreferences().getSelectedSound());
        return true;
    }

    private static final boolean onVibrationClick(MainPreferencesFragment fragment, Preference preference) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(preference, "it");
        fragment.getSettings().onVibrationClicked(fragment.getPreferences().isVibrationEnabled());
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {
        addPreferencesFromResource(XmlResources.PREFERENCES);
        // A lookup returns null when the key is absent from the resource, and that entry then gets
        // no handler.
        Preference privacyPreference = findPreference("preference_privacy");
        if (privacyPreference != null) {
            privacyPreference.setOnPreferenceClickListener(preference -> onPrivacyClick(this, preference));
        }
        // The XML must declare this key as a ListPreference or the cast throws ClassCastException;
        // a null result passes the cast.
        Preference soundPreference = (ListPreference) findPreference("preference_selected_sound");
        if (soundPreference != null) {
            soundPreference.setOnPreferenceClickListener(preference -> onSoundClick(this, preference));
        }
        SwitchPreference switchPreference = (SwitchPreference) findPreference("preference_vibration_enabled");
        if (switchPreference != null) {
            switchPreference.setOnPreferenceClickListener(preference -> onVibrationClick(this, preference));
        }
        Preference versionPreference = findPreference("preference_app_version");
        if (versionPreference != null) {
            // The summary is a fixed literal, not read from the installed package.
            versionPreference.setSummary("1.0.43 (10143)");
        }
        SettingsEvents settings = getSettings();
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        // Runs last, after the listeners are attached, and receives the host activity.
        settings.onScreenCreated(activity);
    }
}
