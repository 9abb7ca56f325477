/*
 * One stored boolean, false until first set, written by one screen and read by the privacy screen
 * on each resume.
 */
package privacy

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Whether the ads-consent entry of the privacy screen is offered: set by MainActivity when ads
 * cannot be requested or the privacy form failed.
 */
class AdsConsent(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun setEnabled(enabled: Boolean) = preferences.edit().putBoolean(KEY_ENABLED, enabled).apply()

    fun isEnabled(): Boolean = preferences.getBoolean(KEY_ENABLED, false)

    private companion object {
        const val KEY_ENABLED = "ads_consent_enabled"
    }
}
