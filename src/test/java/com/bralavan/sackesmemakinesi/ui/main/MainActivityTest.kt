/*
 * Drives MainActivity's clipper screen through taps, back presses, pausing and the settings
 * button. After each step it checks MainViewModel's state and the image, background and vibrator
 * that follow. Asking ViewModelProvider on the same activity returns the instance the screen
 * itself uses. The last test builds MainViewModel directly and reads its events flow to pin down
 * when the interstitial event is emitted.
 */
package com.bralavan.sackesmemakinesi.ui.main

import android.graphics.drawable.AnimationDrawable
import android.os.Vibrator
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.bralavan.sackesmemakinesi.R
import com.bralavan.sackesmemakinesi.idle
import com.bralavan.sackesmemakinesi.registerMedia
import com.bralavan.sackesmemakinesi.startMain
import com.bralavan.sackesmemakinesi.ui.preferences.main.MainPreferencesActivity
import com.bralavan.sackesmemakinesi.utils.player.helper.PlayerState
import event.MainEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import viewmodel.MainViewModel

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadowed Vibrator reports whether a vibration is currently running, which is read after
     * each start and stop.
     */
    private val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))

    @Test
    fun aTapPlaysTheClipperAndASecondTapStopsIt() {
        val activity = startMain().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        val image = activity.findViewById<ImageView>(R.id.showerImage)
        val content = activity.findViewById<android.view.View>(R.id.contentLayout)

        image.performClick()
        idle()
        // The player exists only while playing: it is started after the first tap and null once
        // stopped.
        assertTrue(viewModel.player!!.state is PlayerState.StartedState)
        assertTrue((image.drawable as AnimationDrawable).isRunning)
        // createdFromResId tells which drawable resource the background came from: bg_yellow while
        // playing, bg_silver when stopped.
        assertEquals(R.drawable.bg_yellow, shadowOf(content.background).createdFromResId)
        assertTrue(vibrator.isVibrating)

        image.performClick()
        idle()
        assertNull(viewModel.player)
        assertEquals(R.drawable.bg_silver, shadowOf(content.background).createdFromResId)
        assertEquals(R.drawable.ic_shower_gray, shadowOf(image.drawable).createdFromResId)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun withVibrationOffTheClipperPlaysWithoutVibrating() {
        // commit writes synchronously, so vibration is already off when the activity starts and
        // reads its preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(AppPreferences.KEY_VIBRATION_ENABLED, false).commit()
        val activity = startMain().get()
        activity.findViewById<ImageView>(R.id.showerImage).performClick()
        // There is no idle here: the view model is expected to report playing right after the
        // click.
        assertTrue(ViewModelProvider(activity)[MainViewModel::class.java].state.value.isPlaying)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun backStopsPlaybackFirstThenLeaves() {
        val activity = startMain().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        activity.findViewById<ImageView>(R.id.showerImage).performClick()

        // The first back press only stops playback and keeps the activity; the second one finishes
        // it.
        activity.onBackPressed()
        assertFalse(viewModel.state.value.isPlaying)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheScreenStopsPlayback() {
        val controller = startMain()
        val viewModel = ViewModelProvider(controller.get())[MainViewModel::class.java]
        controller.get().findViewById<ImageView>(R.id.showerImage).performClick()
        // Pausing the activity must release the player and stop the vibration.
        controller.pause()
        assertNull(viewModel.player)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun settingsOpensThePreferences() {
        val activity = startMain().get()
        activity.findViewById<android.view.View>(R.id.settingsButton).performClick()
        idle()
        assertEquals(MainPreferencesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun onlyStoppingWithTheClipperOffersTheInterstitialAndOnlyWhenAllowed() {
        val viewModel = MainViewModel(app)
        // Waits at most 100 ms for the next event; null means none was emitted in that time.
        fun nextEvent() = runBlocking { withTimeoutOrNull(100) { viewModel.events.first() } }
        // This view model is built outside any activity, so media is registered here instead of
        // through startMain.
        registerMedia()

        // With no interstitial loaded, a start followed by a stop emits nothing.
        viewModel.controls.togglePlaying()
        viewModel.controls.togglePlaying()
        assertNull(nextEvent())

        viewModel.controls.setInterstitialLoaded(true)
        viewModel.controls.togglePlaying()
        // handleBackPressed returns true while playing, because it stops playback, and false once
        // nothing is playing.
        assertTrue(viewModel.handleBackPressed())
        assertFalse(viewModel.handleBackPressed())
        viewModel.controls.togglePlaying()
        // Stopping by back press or by pause emits nothing; only the toggle stop below yields
        // ShowInterstitialAd.
        viewModel.pause()
        assertNull(nextEvent())

        viewModel.controls.togglePlaying()
        viewModel.controls.togglePlaying()
        assertEquals(MainEvent.ShowInterstitialAd, nextEvent())
    }
}
