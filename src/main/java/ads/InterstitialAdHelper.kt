/*
 * Runs the consent privacy-options step first and the interstitial load after it, in that order.
 * showPrivacyForm shows the form only when the consent information says it is required; otherwise
 * it goes straight on. On either successful path, onFormDone reads canRequestAds, reports it, and
 * starts a load only when it is true. A loaded ad is kept in interstitialAd for the caller to
 * show, and a failed load is only logged.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import timber.log.Timber

/**
 * Shows the consent privacy-options form where required and, when ads may be requested, loads the
 * interstitial that MainActivity shows.
 */
class InterstitialAdHelper(private val activity: Activity) {
    private val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

    var interstitialAd: InterstitialAd? = null
        private set

    /**
     * [onResult] gets whether ads can be requested once the form is done; [onError] gets the form's error.
     */
    fun showPrivacyForm(onResult: (Boolean) -> Unit, onError: (FormError) -> Unit) {
        if (consentInformation.privacyOptionsRequirementStatus == PrivacyOptionsRequirementStatus.REQUIRED) {
            // A form error goes only to onError, so onResult is not called and no ad is loaded.
            UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
                if (error != null) onError(error) else onFormDone(onResult)
            }
        } else {
            onFormDone(onResult)
        }
    }

    private fun onFormDone(onResult: (Boolean) -> Unit) {
        val canRequestAds = consentInformation.canRequestAds()
        onResult(canRequestAds)
        // The result is reported before the asynchronous load starts, so when onResult runs,
        // interstitialAd still holds null or an earlier ad.
        if (canRequestAds) loadInterstitial()
    }

    private fun loadInterstitial() {
        InterstitialAd.load(activity, AD_UNIT_ID, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@InterstitialAdHelper.interstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Timber.tag(TAG).w("Interstitial failed to load: %s", error.message)
            }
        })
    }

    private companion object {
        const val TAG = "InterstitialAdHelper"
        /** Google's public test unit for interstitials. */
        const val AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"
    }
}
