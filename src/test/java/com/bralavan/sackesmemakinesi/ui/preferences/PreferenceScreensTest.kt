/*
 * Checks that MainPreferencesActivity's entries store their choices through AppPreferences, show
 * the app version and open the privacy screen. Checks that both preference screens finish on Up.
 * Checks that PrivacyPreferencesActivity stores the data-collection choice and that its consent
 * entry follows AdsConsent. Each activity is launched directly with Robolectric rather than
 * through startMain. Entries are found by key on the PreferenceFragmentCompat placed in the
 * content frame.
 */
package com.bralavan.sackesmemakinesi.ui.preferences

import android.app.Activity
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.bralavan.sackesmemakinesi.idle
import com.bralavan.sackesmemakinesi.ui.preferences.main.MainPreferencesActivity
import com.bralavan.sackesmemakinesi.ui.preferences.privacy.PrivacyPreferencesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import preferences.AppPreferences
import privacy.AdsConsent

@RunWith(RobolectricTestRunner::class)
class PreferenceScreensTest {
    /**
     * Full setup followed by idle, so the fragment transaction that places the preference fragment
     * has run before any lookup.
     */
    private fun <T : Activity> start(type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type).setup().also { idle() }

    /**
     * Assumes the activity is a FragmentActivity whose fragment in android.R.id.content is a
     * PreferenceFragmentCompat; an unknown key throws NullPointerException at the !! operator.
     */
    private fun <T : Preference> Activity.preference(key: String): T {
        val fragment = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .findFragmentById(android.R.id.content) as PreferenceFragmentCompat
        return fragment.findPreference(key)!!
    }

    @Test
    fun mainEntriesStoreTheirChoicesShowTheVersionAndOpenPrivacy() {
        val activity = start(MainPreferencesActivity::class.java).get()
        val preferences = AppPreferences(activity)

        activity.preference<Preference>("preference_selected_sound").performClick()
        idle()
        // Clicking the sound entry opens its choice dialog as the only DialogFragment; single
        // fails if there is none or more than one.
        val soundDialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val list: ListView = (soundDialog.dialog as AlertDialog).listView
        // Clicking position 2, the third choice, is expected to store clipper_buzz as the selected
        // sound.
        list.performItemClick(list.getChildAt(2), 2, 2)
        idle()
        assertEquals("clipper_buzz", preferences.getSelectedSound())

        // Vibration starts enabled; one click on the switch turns it off and is stored at once.
        assertTrue(preferences.isVibrationEnabled())
        activity.preference<SwitchPreference>("preference_vibration_enabled").performClick()
        assertFalse(preferences.isVibrationEnabled())

        // The summary joins the version name with the version code in parentheses, as in 1.0.43
        // (10143).
        assertEquals("1.0.43 (10143)", activity.preference<Preference>("preference_app_version").summary)

        activity.preference<Preference>("preference_privacy").performClick()
        assertEquals(PrivacyPreferencesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun upClosesBothScreens() {
        for (type in listOf(MainPreferencesActivity::class.java, PrivacyPreferencesActivity::class.java)) {
            val activity = start(type).get()
            // Up reaches an activity as a menu item with id android.R.id.home, and both screens
            // must finish on it.
            activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun privacySwitchStoresTheChoiceAndTheConsentEntryFollowsAdsConsent() {
        val controller = start(PrivacyPreferencesActivity::class.java)
        val activity = controller.get()
        // The consent entry starts disabled while AdsConsent is off.
        assertFalse(activity.preference<Preference>("preference_ads_consent").isEnabled)

        activity.preference<SwitchPreference>("preference_data_collection_enabled").performClick()
        assertTrue(AppPreferences(activity).isDataCollectionEnabled())

        AdsConsent(activity).setEnabled(true)
        // Pausing and then resuming makes the screen read AdsConsent again, so the entry turns
        // enabled.
        controller.pause().resume()
        assertTrue(activity.preference<Preference>("preference_ads_consent").isEnabled)
    }
}
