/*
 * Exercises how HairClipperApp starts up with stored preferences, and the data-collection question
 * asked on the first launch of the main screen. A start is replayed by calling onCreate directly
 * on Robolectric's Application. The Firebase Analytics and Crashlytics collection flags are then
 * read back to see what the stored choice switched on or off.
 */
package com.bralavan.sackesmemakinesi

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.firebase.Firebase
import com.google.firebase.analytics.AnalyticsKt
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferences

@RunWith(RobolectricTestRunner::class)
class HairClipperAppTest {
    private val app = RuntimeEnvironment.getApplication() as HairClipperApp
    private val preferences = AppPreferences(app)

    private fun analyticsOn() = AnalyticsKt.getAnalytics(Firebase).isCollectionEnabled
    private fun crashReportsOn() = FirebaseCrashlyticsKt.getCrashlytics(Firebase).isCrashlyticsCollectionEnabled

    @Test
    fun startClearsTheLegacyFlagAndAppliesTheStoredChoice() {
        preferences.setLegacyFlag(true)
        preferences.setDataCollectionEnabled(true)
        // Both collection flags must follow the stored choice on every start: first on here, then
        // off after the choice is flipped and onCreate runs again.
        app.onCreate()
        assertFalse(preferences.isLegacyFlagSet())
        assertTrue(analyticsOn() && crashReportsOn())

        preferences.setDataCollectionEnabled(false)
        app.onCreate()
        assertFalse(analyticsOn() || crashReportsOn())
    }

    @Test
    fun theFirstStartAsksOnceAndTheAnswerAppliesFromTheNextStart() {
        startMain()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Accepting with the positive button is expected to store data collection as enabled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(preferences.isDataCollectionEnabled())

        startMain()
        // Only one dialog was shown across both starts, so a start with a stored answer does not
        // ask again.
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        // The answer only reaches Analytics and Crashlytics at the next application start,
        // replayed here by onCreate.
        app.onCreate()
        assertTrue(analyticsOn() && crashReportsOn())
    }
}
