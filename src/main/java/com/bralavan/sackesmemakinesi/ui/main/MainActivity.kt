/*
 * Runs the shower screen: taps go to the view model, and the collected state swaps the background,
 * the icon and a looping two-frame animation. At startup a chain runs in order: the consent
 * request, then ads SDK initialization, then (on success) the banner load and the privacy form,
 * whose result sets the view model's interstitial flag. Network changes show or hide the banner
 * only once it has loaded. For in-app updates, the listener is set before the check, flexible
 * updates resume in each onResume, activity results are forwarded, and a finished download raises
 * a snackbar.
 */
package com.bralavan.sackesmemakinesi.ui.main

import ads.AdsInitializer
import ads.InterstitialAdHelper
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bralavan.sackesmemakinesi.R
import com.bralavan.sackesmemakinesi.databinding.ActivityMainBinding
import com.bralavan.sackesmemakinesi.ui.preferences.main.MainPreferencesActivity
import com.bralavan.sackesmemakinesi.utils.ConnectivityChecker
import com.bralavan.sackesmemakinesi.utils.ads.BannerAdHelper
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.model.AppUpdateType
import app.consent.ConsentManager
import event.MainEvent
import extensions.collectWithLifecycle
import extensions.getDrawableCompat
import permission.TrackingPermissionHelper
import privacy.AdsConsent
import timber.log.Timber
import update.UpdateManager
import viewmodel.MainViewModel

class MainActivity : AppCompatActivity(R.layout.activity_main) {

    /**
     * Each helper is lazy and built on first access, so bannerAdHelper must not be read before the
     * layout from the constructor is inflated in onCreate.
     */
    private val updateManager by lazy { UpdateManager(this) }
    private val updateListener by lazy { ConsentFormCallback(this) }
    /**
     * This works because ReviewHelperFactory is itself a () -> ReviewHelper initializer.
     */
    private val reviewHelper by lazy(ReviewHelperFactory)
    /**
     * One looping drawable is built once and shared by every playing and stopped state change.
     */
    private val playingAnimation: AnimationDrawable by lazy { createAnimationDrawable() }
    private val connectivityChecker by lazy { ConnectivityChecker(this) }
    private val consentManager by lazy { ConsentManager(this) }
    private val adsConsent by lazy { AdsConsent(this) }
    private val adInitializer by lazy { AdsInitializer(this) }
    private val interstitialAdHelper by lazy { InterstitialAdHelper(this) }
    private val bannerAdHelper by lazy { BannerAdHelper(this, binding.adViewContainer) }

    private val binding by viewBinding(ActivityMainBinding::bind)
    private val viewModel: MainViewModel by viewModels()

    private fun loadBannerAd() {
        // A null error means the banner loaded, so the container is shown; any error hides it.
        bannerAdHelper.loadBanner { error: LoadAdError? ->
            binding.adViewContainer.visibility = if (error != null) View.GONE else View.VISIBLE
        }
    }

    private fun initializeAds() {
        adInitializer.initialize { error: Exception? ->
            if (error != null) {
                Timber.tag(TAG).e(error)
            } else {
                Timber.tag(TAG).d("AdMob SDK initialized, loading ads...")
                loadBannerAd()
                // The privacy form is requested only after the SDK initialized; on an error only
                // the log line runs.
                requestConsent()
            }
        }
    }

    private fun requestTrackingPermission() {
        TrackingPermissionHelper.request(this)
    }

    private fun requestConsent() {
        // The second callback turns adsConsent on and opens the preferences screen.
        interstitialAdHelper.showPrivacyForm(
            { canRequestAds: Boolean ->
                viewModel.controls.setInterstitialLoaded(canRequestAds)
                adsConsent.setEnabled(!canRequestAds)
            },
            {
                adsConsent.setEnabled(true)
                openPreferences()
            }
        )
    }

    private fun observeAdVisibility() {
        connectivityChecker.observe { isNetworkAvailable: Boolean ->
            if (bannerAdHelper.isLoaded) {
                Timber.tag(TAG)
                    .d("Change AdView visibility as [${if (isNetworkAvailable) "visible" else "gone"}]")

                binding.adViewContainer.visibility =
                    if (isNetworkAvailable) View.VISIBLE
                    else View.GONE
            }
        }
    }

    private fun observeViewModelEvents() {
        // The same playingAnimation instance is reused for every state change.
        collectWithLifecycle(this, viewModel.state) { state ->
            if (state.isPlaying) showPlayingAnimation(playingAnimation)
            else showStoppedAnimation(playingAnimation)
        }
        // The interstitial is shown only if the helper holds one; a null ad means nothing happens.
        collectWithLifecycle(this, viewModel.events) { event: MainEvent ->
            when (event) {
                is MainEvent.OpenPreferences -> openPreferences()
                is MainEvent.ShowInterstitialAd -> interstitialAdHelper.interstitialAd?.show(this)
            }
        }
    }

    private fun initUpdateManager() {
        // The listener is registered before the check so the download callback can reach
        // showSnackbar.
        updateManager.setListener(updateListener)
        updateManager.checkForUpdate()
    }

    private fun setupClickListeners() {
        binding.showerImage.setOnClickListener { viewModel.controls.togglePlaying() }
        binding.settingsButton.setOnClickListener { viewModel.controls.onSettingsClicked() }
    }

    /**
     * Both the OpenPreferences event and the privacy form's second callback use this.
     */
    private fun openPreferences() =
        Intent(this, MainPreferencesActivity::class.java)
            .run(::startActivity)

    /**
     * Stays until dismissed; the action calls completeUpdate on updateManager.
     */
    internal fun showSnackbar() {
        // The snackbar is anchored on the root content view, so it does not depend on the
        // binding's layout.
        Snackbar.make(
            findViewById(android.R.id.content),
            R.string.need_stop_message,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(R.string.need_stop_action) { updateManager.completeUpdate() }
        }.show()
    }

    private fun showStoppedAnimation(animation: AnimationDrawable) {
        binding.run {
            contentLayout.setBackgroundResource(R.drawable.bg_silver)
            showerImage.setImageResource(R.drawable.ic_shower_gray)
            // stop keeps the drawable at its current frame, and the same instance is started again
            // later.
            animation.stop()
        }
    }

    private fun showPlayingAnimation(animation: AnimationDrawable) {
        binding.run {
            contentLayout.setBackgroundResource(R.drawable.bg_yellow)
            showerImage.setImageResource(R.drawable.ic_shower_animated)
            // The shared animation replaces the image before start, so the running frames are the
            // ones shown.
            showerImage.setImageDrawable(animation)
            animation.start()
        }
    }

    private fun observeStartup() {
        // Ads are initialized only after the consent manager calls back.
        consentManager.requestConsent {
            initializeAds()
        }
    }

    private fun createAnimationDrawable(): AnimationDrawable =
        AnimationDrawable().apply {
            // Each frame lasts 50 ms; if a drawable resolves to null its frame is skipped, so two
            // frames give a 100 ms cycle.
            getDrawableCompat(this@MainActivity, R.drawable.ic_shower_water1)
                ?.also { addFrame(it, 50) }

            getDrawableCompat(this@MainActivity, R.drawable.ic_shower_water2)
                ?.also { addFrame(it, 50) }

            // false makes the cycle repeat until showStoppedAnimation calls stop.
            isOneShot = false
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are forwarded so the update manager sees the outcome of the update flow it
        // launched.
        updateManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The view model handles back first; it returns true when it consumed the press, which
        // skips the default finish.
        if (!viewModel.handleBackPressed()) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listeners and observers are set up before the startup chain's callbacks can arrive.
        setupClickListeners()
        observeStartup()
        observeAdVisibility()
        observeViewModelEvents()
        requestTrackingPermission()
        initUpdateManager()

        // A review is requested on every creation, including recreation after a configuration
        // change.
        reviewHelper.requestReview(this)
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused whenever the activity leaves the foreground.
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        // Flexible updates are resumed each time the activity returns to the foreground.
        updateManager.resumeUpdate(AppUpdateType.FLEXIBLE)
    }

    companion object {
        /**
         * ConsentFormCallback also logs under this tag.
         */
        internal val TAG: String = MainActivity::class.java.simpleName
    }
}
