package com.bralavan.sackesmemakinesi.ui.preferences.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.bralavan.sackesmemakinesi.ui.preferences.privacy.PrivacyPreferencesActivity;

import e6.a_2;

import f6.l_2;
import f6.m_2;

import preferences.AppPreferences;

import resources.XmlResources;

import settings.SettingsEvents;

import t5.f_2;
import t5.g_2;

public final class MainPreferencesFragment extends PreferenceFragmentCompat {
    private final f_2 settingsLazy = g_2.a(SettingsFactory.INSTANCE);
    private final f_2 activityHelperLazy = g_2.a(new ActivityHelperProvider());

    private final class ActivityHelperProvider extends m_2 implements a_2 {
        ActivityHelperProvider() {
            super(0);
        }

        @Override // e6.a_2
        public final AppPreferences c() {
            FragmentActivity activity = MainPreferencesFragment.this.requireActivity();
            l_2.d(activity, "requireActivity(...)");
            return new AppPreferences(activity);
        }
    }

    private final SettingsEvents getSettings() {
        return (SettingsEvents) this.settingsLazy.getValue();
    }

    private final AppPreferences getActivityHelper() {
        return (AppPreferences) this.activityHelperLazy.getValue();
    }

    private static final boolean onPrivacyClick(MainPreferencesFragment fragment, Preference preference) {
        l_2.e(fragment, "this$0");
        l_2.e(preference, "it");
        FragmentActivity activity = fragment.requireActivity();
        // The fade transition applies only if set right after startActivity.
        activity.startActivity(new Intent(activity, (Class<?>) PrivacyPreferencesActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return true;
    }

    private static final boolean onSoundClick(MainPreferencesFragment fragment, Preference preference) {
        l_2.e(fragment, "this$0");
        l_2.e(preference, "it");
        // Reads the stored sound at click time, not when the screen was built.
        fragment.getSettings().onSoundClicked(fragment.getActivityHelper().getSelectedSound());
        // Returning true marks the click handled.
        return true;
    }

    private static final boolean onVibrationClick(MainPreferencesFragment fragment, Preference preference) {
        l_2.e(fragment, "this$0");
        l_2.e(preference, "it");
        // Reads the stored vibration flag at click time.
        fragment.getSettings().onVibrationClicked(fragment.getActivityHelper().isVibrationEnabled());
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        p0(XmlResources.PREFERENCES);
        // Each key must match one in the preference XML; a missing key just skips that listener.
        Preference privacyPreference = findPreference("preference_privacy");
        if (privacyPreference != null) {
            privacyPreference.setOnPreferenceClickListener(preference -> onPrivacyClick(this, preference));
        }
        // Throws ClassCastException if the XML declares this key as another preference type.
        Preference soundPreference = (ListPreference) findPreference("preference_selected_sound");
        if (soundPreference != null) {
            soundPreference.setOnPreferenceClickListener(preference -> onSoundClick(this, preference));
        }
        // Throws ClassCastException if the XML entry is not a SwitchPreference.
        SwitchPreference switchPreference = (SwitchPreference) findPreference("preference_vibration_enabled");
        if (switchPreference != null) {
            switchPreference.setOnPreferenceClickListener(preference -> onVibrationClick(this, preference));
        }
        Preference versionPreference = findPreference("preference_app_version");
        if (versionPreference != null) {
            versionPreference.x0("1.0.43 (10143)");
        }
        SettingsEvents settings = getSettings();
        FragmentActivity activity = requireActivity();
        l_2.d(activity, "requireActivity(...)");
        // Runs every time the preferences are created, including after recreation.
        settings.onScreenCreated(activity);
    }
}
