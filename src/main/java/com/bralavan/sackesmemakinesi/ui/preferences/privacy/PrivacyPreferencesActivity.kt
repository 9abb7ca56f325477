/*
 * Hosts the privacy preference screen in a fragment. The fragment wires the ads-consent entry to
 * the privacy-options form and, on each resume, enables the entry from the stored AdsConsent flag.
 */
package com.bralavan.sackesmemakinesi.ui.preferences.privacy

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.ump.UserMessagingPlatform
import privacy.AdsConsent
import resources.XmlResources
import timber.log.Timber

/**
 * The privacy screen: the data-collection switch and the ads-consent entry. Up closes it.
 */
class PrivacyPreferencesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PrivacyPreferencesFragment())
                .commit()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}

class PrivacyPreferencesFragment : PreferenceFragmentCompat() {
    /**
     * Looked up on each access, so it is null until the XML has been added and whenever the screen
     * has no entry with that key.
     */
    private val adsConsentPreference: Preference?
        get() = findPreference(KEY_ADS_CONSENT)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(XmlResources.PRIVACY_PREFERENCES)
        adsConsentPreference?.setOnPreferenceClickListener {
            UserMessagingPlatform.showPrivacyOptionsForm(requireActivity()) { error ->
                if (error != null) Timber.tag(TAG).w("Privacy options form failed: %s", error.message)
            }
            // Returning true marks the click as handled; form errors are only logged, and nothing
            // on this screen changes after the form.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so a value stored while this screen was in the background
        // shows when the user returns.
        adsConsentPreference?.isEnabled = AdsConsent(requireContext()).isEnabled()
    }

    private companion object {
        const val TAG = "PrivacyPreferences"
        const val KEY_ADS_CONSENT = "preference_ads_consent"
    }
}
