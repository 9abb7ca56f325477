/*
 * Checks how MainActivity places the banner and interstitial ads and reacts to ad consent. Static
 * fields on AdView, ConsentInformation, UserMessagingPlatform and InterstitialAd are set before
 * startMain, then the screen or InterstitialAd.showCount is read afterwards. The banner container
 * follows both the load result and the network callbacks the activity registers. The consent
 * outcome decides whether AdsConsent is enabled and whether an interstitial is shown.
 */
package com.bralavan.sackesmemakinesi.ui.main

import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import com.bralavan.sackesmemakinesi.R
import com.bralavan.sackesmemakinesi.idle
import com.bralavan.sackesmemakinesi.startMain
import com.bralavan.sackesmemakinesi.ui.preferences.main.MainPreferencesActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import privacy.AdsConsent

@RunWith(RobolectricTestRunner::class)
class AdsOnMainScreenTest {
    /**
     * Restores every static field the tests change, since statics outlive a single test and would
     * otherwise carry one test's setup into the next.
     */
    @After
    fun resetStandIns() {
        AdView.loadError = null
        ConsentInformation.consentGiven = true
        UserMessagingPlatform.formError = null
        InterstitialAd.showCount = 0
    }

    /**
     * Two clicks on the clipper image start and then stop playback, and the interstitial is only
     * offered on such a stop.
     */
    private fun MainActivity.tapClipperTwice() = findViewById<View>(R.id.showerImage).run { performClick(); performClick() }

    @Test
    fun theLoadedBannerShowsAndFollowsTheNetwork() {
        val activity = startMain().get()
        val container = activity.findViewById<FrameLayout>(R.id.adViewContainer)
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(container.getChildAt(0) is AdView)

        // Replays a network loss and its return to every callback the activity registered with
        // ConnectivityManager; the container goes GONE on loss and VISIBLE again on return.
        val callbacks = shadowOf(activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        val network = ShadowNetwork.newInstance(1)
        callbacks.forEach { it.onLost(network) }
        assertEquals(View.GONE, container.visibility)
        callbacks.forEach { it.onAvailable(network) }
        assertEquals(View.VISIBLE, container.visibility)
    }

    @Test
    fun aFailedBannerHidesItsContainer() {
        // Any load error set before start leaves the container GONE as soon as the screen is up.
        AdView.loadError = LoadAdError(3, "No fill")
        assertEquals(View.GONE, startMain().get().findViewById<View>(R.id.adViewContainer).visibility)
    }

    @Test
    fun stoppingTheClipperShowsTheLoadedInterstitial() {
        val activity = startMain().get()
        // With consent given, the state after each reset, AdsConsent stays disabled and the
        // interstitial is allowed.
        assertFalse(AdsConsent(activity).isEnabled())
        activity.tapClipperTwice()
        // Work queued on the main looper by the stop runs before the show count is read.
        idle()
        assertEquals(1, InterstitialAd.showCount)
    }

    @Test
    fun refusedConsentEnablesAdsConsentAndLoadsNoInterstitial() {
        ConsentInformation.consentGiven = false
        val activity = startMain().get()
        assertTrue(AdsConsent(activity).isEnabled())
        activity.tapClipperTwice()
        idle()
        // Refused consent means no interstitial is shown even after a stop.
        assertEquals(0, InterstitialAd.showCount)
    }

    @Test
    fun aFormErrorEnablesAdsConsentAndOpensThePreferences() {
        UserMessagingPlatform.formError = FormError(1, "Form failed")
        val activity = startMain().get()
        assertTrue(AdsConsent(activity).isEnabled())
        // A consent form error sends the user straight to MainPreferencesActivity, seen as the
        // next started activity.
        assertEquals(MainPreferencesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
