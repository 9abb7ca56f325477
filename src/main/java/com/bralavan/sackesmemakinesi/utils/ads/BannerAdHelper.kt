/*
 * Builds a fresh standard-size banner view, makes it the container's only child and loads it.
 * isLoaded follows the outcome of the last load, and that outcome is passed to the callback.
 */
package com.bralavan.sackesmemakinesi.utils.ads

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * Puts a banner into [container] and loads it.
 */
class BannerAdHelper(private val activity: Activity, private val container: ViewGroup) {
    var isLoaded = false
        private set

    /**
     * [callback] gets null once the banner has loaded, or the load error.
     */
    fun loadBanner(callback: (LoadAdError?) -> Unit) {
        val adView = AdView(activity)
        adView.setAdUnitId(AD_UNIT_ID)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                isLoaded = true
                callback(null)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoaded = false
                callback(error)
            }
        })
        // Any earlier banner is removed first, so repeated calls never stack views; the listener
        // is set before loadAd so that no result is missed.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    private companion object {
        /** Google's public test unit for banners. */
        const val AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111"
    }
}
